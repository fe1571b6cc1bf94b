// Stand-in for the Appnext SDK (not served by any registry here): native ad events, each empty
// until overridden.
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class NativeAdListener {
    public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
    }

    public void onAdClicked(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError appnextError) {
    }

    public void adImpression(NativeAd ad) {
    }
}
