// Stand-in for the Appnext SDK (not served by any registry here): loadAd marks the ad loaded (or
// fails it with NO_ADS when the placement id is empty) and tells the callbacks on the main thread;
// showAd reports it closed at once, after which the ad is used up. No network, no ad UI.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded && onAdLoaded != null) {
                onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
            } else if (!loaded && onAdError != null) {
                onAdError.adError(AppnextError.NO_ADS);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Showing an ad that is not loaded reports NO_ADS; the close is posted like every event.
     */
    public void showAd() {
        boolean wasLoaded = loaded;
        loaded = false;
        mainHandler.post(() -> {
            if (wasLoaded && onAdClosed != null) {
                onAdClosed.onAdClosed();
            } else if (!wasLoaded && onAdError != null) {
                onAdError.adError(AppnextError.NO_ADS);
            }
        });
    }
}
