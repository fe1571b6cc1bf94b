/*
 * Callbacks an ad wrapper uses to report a load, a close or a load failure.
 */
package com.torteren.photography.gallery.galleryhd.adManager.Events;

public interface AdEventListener {
    void onAdLoaded();
    void onAdClosed();
    void onLoadError(String error);
}
