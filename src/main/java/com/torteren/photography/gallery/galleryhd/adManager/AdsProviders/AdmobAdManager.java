/*
 * Builds a non-cancelable progress dialog once per instance, for callers to show and dismiss
 * around an interstitial. loadInterstitialAd fills the shared static field, and getInterstitialAd
 * reads it back. LoadBanner puts a fresh banner into a given container and reports the load result
 * to an optional listener. Any exception thrown while an ad is being set up is caught and logged,
 * and the listener is then not called.
 */
package com.torteren.photography.gallery.galleryhd.adManager.AdsProviders;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.torteren.photography.gallery.galleryhd.adManager.Events.AdEventListener;

/**
 * Wraps the AdMob interstitial and banner ads; the interstitial lives in a static field, so a new
 * instance finds the one loaded before.
 */
public class AdmobAdManager {
    private static final String TAG = "AdmobAdManager";

    public static InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    public AdmobAdManager(Context context) {
        // Only builds the dialog; nothing is shown until showProgress.
        setUpProgress(context);
    }

    private void setUpProgress(Context context) {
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
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(id);
            interstitialAd.loadAd(new AdRequest.Builder().build());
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

    public void LoadBanner(Context context, RelativeLayout adContainerView, String id, AdEventListener adEventListener) {
        try {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(id);
            // Clearing first means repeated calls leave only one banner in the container.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The container is made visible only on a successful load; on failure its
                    // visibility is left as it was.
                    adContainerView.setVisibility(View.VISIBLE);
                    // The listener is optional and may be null.
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (adEventListener != null) {
                        adEventListener.onLoadError(loadAdError.getMessage());
                    }
                    Log.e(TAG, "onErrorBanner: " + loadAdError.getMessage());
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "LoadBanner: " + e.toString());
        }
    }
}
