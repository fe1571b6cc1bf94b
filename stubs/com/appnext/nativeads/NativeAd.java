// Stand-in for the Appnext SDK (not served by any registry here): loadAd marks the ad loaded (or
// fails it with NO_ADS when the placement id is empty) and tells the listener on the main thread.
// With no network no creative is served, so its title, description, rating and icon are empty;
// the registered views report clicks, and putting the ad in its view reports an impression.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

import java.util.List;

public class NativeAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener adListener;
    private int privacyPolicyColor;
    private int privacyPolicyPosition;
    private MediaView mediaView;
    private NativeAdView nativeAdView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int privacyPolicyColor) {
        this.privacyPolicyColor = privacyPolicyColor;
    }

    public void setPrivacyPolicyPosition(int privacyPolicyPosition) {
        this.privacyPolicyPosition = privacyPolicyPosition;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(NativeAdRequest nativeAdRequest) {
        mainHandler.post(() -> {
            if (adListener == null) {
                return;
            }
            if (placementId != null && !placementId.isEmpty()) {
                adListener.onAdLoaded(this, AppnextAdCreativeType.STATIC);
            } else {
                adListener.onError(this, new AppnextError(AppnextError.NO_ADS));
            }
        });
    }

    public String getIconURL() {
        return "";
    }

    public String getAdTitle() {
        return "";
    }

    public String getStoreRating() {
        return "";
    }

    public String getAdDescription() {
        return "";
    }

    /**
     * An empty URL has nothing to download, so the image view is left as it is.
     */
    public void downloadAndDisplayImage(ImageView imageView, String url) {
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void registerClickableViews(List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked(this);
                }
            });
        }
    }

    /**
     * Releases the ad: its listener and views are dropped, so no later event reaches them.
     */
    public void destroy() {
        adListener = null;
        mediaView = null;
        nativeAdView = null;
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
        if (adListener != null) {
            mainHandler.post(() -> adListener.adImpression(this));
        }
    }
}
