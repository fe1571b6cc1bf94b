/*
 * Builds a non-cancelable progress dialog once per instance, for callers to show and dismiss
 * around an interstitial. loadInterstitialAd fills the shared static field, and getInterstitialAd
 * reads it back. LoadBannerAd puts a fresh 50-high banner into a given container and reports the
 * load result to an optional listener. Any exception thrown while an ad is being set up is caught
 * and logged, and the listener is then not called.
 */
package com.torteren.photography.gallery.galleryhd.adManager.AdsProviders;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.torteren.photography.gallery.galleryhd.adManager.Events.AdEventListener;

/**
 * Wraps the Facebook Audience Network interstitial and banner ads; the interstitial lives in a
 * static field, so a new instance finds the one loaded before.
 */
public class FacebookAdsManager {
    private static final String TAG = "FacebookAdsManager";

    public static InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    public FacebookAdsManager(Context context) {
        setUpProgress(context);
    }

    private void setUpProgress(Context context) {
        // Only builds the dialog; nothing is shown until showProgress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Ad Showing...");
        // Neither Back nor an outside touch closes it, so dismissProgress must be called.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgress() {
        // The isShowing checks make repeated show or dismiss calls harmless.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Loads with no listener; the caller that shows the ad sets one. A failure is only logged.
     */
    public void loadInterstitialAd(Context context, String id) {
        try {
            // Each call makes a new ad and replaces the static one, even if the earlier ad loaded
            // and was never shown.
            interstitialAd = new InterstitialAd(context, id);
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loadInterstitialAd: " + e.toString());
        }
    }

    /**
     * Returns null until loadInterstitialAd has run.
     */
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void LoadBannerAd(Context context, RelativeLayout adContainerView, String id, AdEventListener adEventListener) {
        try {
            AdView adView = new AdView(context, id, AdSize.BANNER_HEIGHT_50);
            // Clearing first means repeated calls leave only one banner in the container.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (adEventListener != null) {
                        adEventListener.onLoadError(adError.getErrorMessage());
                    }
                    Log.e(TAG, "onErrorBanner: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The container is made visible only on a successful load; on failure its
                    // visibility is left as it was.
                    adContainerView.setVisibility(View.VISIBLE);
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "LoadBannerAd: " + e.toString());
        }
    }
}
