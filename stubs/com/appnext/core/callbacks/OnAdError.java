// Stand-in for the Appnext SDK (not served by any registry here): told an AppnextError message
// when an ad fails.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
