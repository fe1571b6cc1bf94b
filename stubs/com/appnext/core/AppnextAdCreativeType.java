// Stand-in for the Appnext SDK (not served by any registry here): the kind of creative an ad
// loaded with; with no network, only static (empty) creatives are served.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC
}
