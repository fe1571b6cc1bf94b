/*
 * Wraps the AppNext SDK to load and show interstitial, banner and native ads, and reports each
 * outcome to an optional AdEventListener. Callers get a shared instance through getInstance, which
 * points a blocking progress dialog at the current screen; showProgress and dismissProgress toggle
 * that dialog. The interstitial and native ad objects are kept in static fields, so each load
 * replaces the previous one, and showInterstitialAd acts on whichever interstitial was assigned
 * last. A loaded native ad is inflated into a layout, filled by populateNativeAdView and placed in
 * the caller's FrameLayout, while a banner goes into its container before it has loaded. Load
 * errors are logged and passed on as messages, and most setup exceptions are caught and logged.
 */
package com.torteren.photography.gallery.galleryhd.adManager.AdsProviders;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.adManager.Events.AdEventListener;

import java.util.ArrayList;

public class AppNextAdsManager {
    private static final String TAG = "AppNextAdsManager";

    /**
     * Static, so getInstance hands every caller the same object; the constructor is public,
     * though, and a directly built instance gets its own dialog.
     */
    private static AppNextAdsManager singleton;
    /**
     * Public and static, shared by both interstitial load methods and showInterstitialAd; each
     * load overwrites it, so an earlier ad is no longer reachable here.
     */
    public static Interstitial interstitialAd;
    /**
     * Replaced by each setUpProgress call, so showProgress and dismissProgress act on the dialog
     * built for the most recent context.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept static so the next LoadNativeAd call can destroy the ad loaded before it.
     */
    private static NativeAd nativeAd;
    /**
     * Holds the views registered as clickable for the current native ad.
     */
    private static ArrayList<View> viewArrayList = new ArrayList<>();


    /**
     * Not synchronized, so two threads that both find singleton null can each build an instance.
     * The progress dialog is built again on each caller's context, so it shows on that screen.
     */
    public static AppNextAdsManager getInstance(Context context) {
        if (singleton == null) {
            singleton = new AppNextAdsManager(context);
        } else {
            singleton.setUpProgress(context);
        }
        return singleton;
    }

    /**
     * Builds the dialog at once, so showProgress works right after construction.
     */
    public AppNextAdsManager(Context context) {
        setUpProgress(context);
    }

    // native
    private static void populateNativeAdView(NativeAdView nativeAdView, NativeAd ad, boolean isMediaShow) {
        // Needs the inflated layout to contain all six ids looked up here; isMediaShow only sets
        // visibility, and setMediaView is called either way.
        ImageView mImgIcon = nativeAdView.findViewById(R.id.adIcon);
        TextView mStxTitle = nativeAdView.findViewById(R.id.adTitle);
        MediaView mMedia_view = nativeAdView.findViewById(R.id.adMedia);
        if (isMediaShow) {
            mMedia_view.setVisibility(View.VISIBLE);
        } else {
            mMedia_view.setVisibility(View.GONE);
        }

        Button mBtnButton = nativeAdView.findViewById(R.id.adInstall);
        TextView mStxRating = nativeAdView.findViewById(R.id.adRating);
        TextView mStxDescription = nativeAdView.findViewById(R.id.adDescription);

        // A fresh list instead of clearing the old one, so the list registered with an earlier ad
        // is left untouched. Only the install button and the media view are registered as
        // clickable; icon, title, rating and description are not.
        viewArrayList = new ArrayList<>();
        viewArrayList.add(mBtnButton);
        viewArrayList.add(mMedia_view);

        // The SDK fetches the icon from its URL into the image view.
        ad.downloadAndDisplayImage(mImgIcon, ad.getIconURL());
        mStxTitle.setText(ad.getAdTitle());
        ad.setMediaView(mMedia_view);
        mStxRating.setText(ad.getStoreRating());
        mStxDescription.setText(ad.getAdDescription());
        ad.registerClickableViews(viewArrayList);
        // Runs last, after every child view is filled and the clickable views are registered.
        ad.setNativeAdView(nativeAdView);
    }

    private void setUpProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Ad Showing...");
        // With both cancel options off, back presses and outside taps leave the dialog open, and
        // only dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgress() {
        // The isShowing checks make repeated calls harmless: a second show or a dismiss on a
        // hidden dialog does nothing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void loadInterstitialAd(Context context, String id) {
        try {
            // No callbacks are attached, so nothing reports when this load ends. If the
            // constructor throws, the field keeps its old ad; if loadAd throws, the field already
            // holds the new one.
            interstitialAd = new Interstitial(context, id);
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loadInterstitialAd: " + e.toString());
        }
    }

    public Interstitial getInterstitialAd() {
        // Returns the shared field, which stays null until a load method has assigned it.
        if (interstitialAd == null) {
            return null;
        } else {
            return interstitialAd;
        }
    }

    /**
     * Unlike loadInterstitialAd, this one does not catch exceptions; it builds the ad, attaches
     * callbacks, each of which skips a null listener, and then loads it.
     */
    public void LoadInterstitialAd(Context context, String id, AdEventListener adEventListener) {
        interstitialAd = new Interstitial(context, id);
        interstitialAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {
                if (adEventListener != null) {
                    adEventListener.onAdLoaded();
                }
            }
        });
        interstitialAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                if (adEventListener != null) {
                    adEventListener.onAdClosed();
                }
            }
        });
        interstitialAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                // The switch only picks a log line; every error, whatever its case, is then handed
                // to the listener unchanged.
                switch (error) {
                    case AppnextError.NO_ADS:
                        Log.v("AppNext", "no ads");
                        break;
                    case AppnextError.CONNECTION_ERROR:
                        Log.v("AppNext", "connection problem");
                        break;
                    default:
                        Log.v("AppNext", "other error");

                }
                if (adEventListener != null) {
                    adEventListener.onLoadError(error);
                }
            }
        });
        interstitialAd.loadAd();
    }

    public void showInterstitialAd() {
        try {
            // Shows the interstitial assigned last; if none has been, the resulting
            // NullPointerException is caught and printed, as are SDK exceptions.
            interstitialAd.showAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LoadBannerAd(Context context, RelativeLayout adContainerView, String id, AdEventListener adEventListener) {
        try {
            // The container's content is replaced at once, before the ad has loaded, and the
            // container is made visible only in onAdLoaded. A container the caller left hidden
            // therefore stays hidden when loading fails.
            BannerView bannerAdView = new BannerView(context);
            bannerAdView.setPlacementId(id);
            bannerAdView.setBannerSize(BannerSize.BANNER);
            bannerAdView.loadAd(new BannerAdRequest());
            adContainerView.removeAllViews();
            adContainerView.addView(bannerAdView);
            bannerAdView.setBannerListener(new BannerListener() {
                @Override
                public void onAdLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {
                    super.onAdLoaded(placementId, appnextAdCreativeType);
                    adContainerView.setVisibility(View.VISIBLE);
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded();
                    }
                }

                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                    if (adEventListener != null) {
                        // The listener receives only the error's message text, the same string
                        // that is logged below.
                        adEventListener.onLoadError(appnextError.getErrorMessage());
                    }
                    Log.e(TAG, "onErrorBanner: " + appnextError.getErrorMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "LoadBannerAd: " + e.toString());
        }
    }

    public void LoadNativeAd(Context context, String id, FrameLayout frameLayout, boolean isShowMedia,
                             AdEventListener adEventListener) {
        try {

            // The previous native ad is released before the next one takes its place.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            // Built with the context passed in, which is also the context the layout is later
            // inflated from in onAdLoaded.
            nativeAd = new NativeAd(context, id);
            nativeAd.setPrivacyPolicyColor(0);
            nativeAd.setPrivacyPolicyPosition(1);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(NativeAd ad, AppnextAdCreativeType appnextAdCreativeType) {
                    super.onAdLoaded(ad, appnextAdCreativeType);
                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    NativeAdView nativeAdView;
                    // Inflated with a null parent, so layout params from the root of the XML are
                    // dropped; frameLayout.addView gives it default layout params.
                    nativeAdView = (NativeAdView) layoutInflater.inflate(R.layout.layout_native_ad_app_next,
                            null);
                    // Filled before being attached, so the view enters the frame with its content
                    // and clickable views already set.
                    populateNativeAdView(nativeAdView, ad, isShowMedia);

                    // If frameLayout is null, the ad is still loaded and populated and the
                    // listener is still told it loaded, but nothing is shown.
                    if (frameLayout != null) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
                    if (adEventListener != null) {
                        adEventListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked(NativeAd ad) {
                    // Passes through to the base listener with no extra handling, as adImpression
                    // below does.
                    super.onAdClicked(ad);
                }

                @Override
                public void onError(NativeAd ad, AppnextError appnextError) {
                    super.onError(ad, appnextError);
                    if (adEventListener != null) {
                        // As with banners, only the message text reaches the listener.
                        adEventListener.onLoadError(appnextError.getErrorMessage());
                    }
                    Log.e(TAG, "onErrorNative: " + appnextError.getErrorMessage());
                }

                @Override
                public void adImpression(NativeAd ad) {
                    super.adImpression(ad);
                }
            });
            // The request asks for static-only caching, every creative type, and short,
            // low-quality video.
            nativeAd.loadAd(new NativeAdRequest()
                    .setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY)
                    .setCreativeType(NativeAdRequest.CreativeType.ALL)
                    .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                    .setVideoQuality(NativeAdRequest.VideoQuality.LOW));
        } catch (Exception e) {
            // Catches exceptions from destroying the old ad and from setting up or requesting the
            // new one.
            e.printStackTrace();
            Log.e(TAG, "LoadNativeAd: " + e.toString());
        }
    }
}
