// Stand-in for Facebook Audience Network (not served by any registry here): any ad, as handed to
// the listeners.
package com.facebook.ads;

public interface Ad {
}
