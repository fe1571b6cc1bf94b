// Stand-in for the Appnext SDK (not served by any registry here): told when a shown ad is closed.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
