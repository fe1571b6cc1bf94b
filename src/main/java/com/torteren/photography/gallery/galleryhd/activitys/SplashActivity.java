/*
 * Shows a full-screen splash, fetches ad settings from Firebase Remote Config, and after a fixed
 * wait may show an interstitial before opening the gallery. Each onStart begins two fetches. One
 * stores "ITimeInterval" through Utils. The other stores the "showplatform" name in
 * AppApplication; for Admob, Facebook or Appnext it then fetches that platform's JSON, parses it
 * with Gson, starts an interstitial load and keeps the parsed model in Constant. Every outcome of
 * the platform fetch ends in loadAdOrNavigation, whose delayed task either tries
 * showInterstitialAd or goes straight to navigateToMainScreen. The handler is the only state held
 * across calls; the platform name and ad models live in AppApplication and Constant.
 */
package com.torteren.photography.gallery.galleryhd.activitys;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.torteren.photography.gallery.galleryhd.R;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AdmobAdManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.AppNextAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.AdsProviders.FacebookAdsManager;
import com.torteren.photography.gallery.galleryhd.adManager.models.AppNextAd;
import com.torteren.photography.gallery.galleryhd.adManager.models.FacebookAd;
import com.torteren.photography.gallery.galleryhd.adManager.models.GoogleAd;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Constant;
import com.torteren.photography.gallery.galleryhd.adManager.utils.Utils;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;
import com.torteren.photography.gallery.galleryhd.utils.AppGlobal;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAds;
    // Runs the delayed navigation; onStop cancels it, and the next onStart schedules it again.
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because a window feature cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both fetches start on every onStart rather than once in onCreate, because onStop cancels
        // the pending navigation and only the platform fetch's callback schedules it again.
        RemoteConfigCustomTimeInterval();
        RemoteConfigCustomShowPlatform();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every pending callback and message on this handler, which here is
        // the delayed navigation task.
        handler.removeCallbacksAndMessages(null);
    }

    private void RemoteConfigCustomTimeInterval() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Values from this XML apply to any key that has no fetched value active.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_time_interval);

        // Passing the activity scopes the listener to it, so the callback is dropped once the
        // activity stops.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String timeInterval = firebaseRemoteConfig.getString("ITimeInterval");
                    Log.e("timeInterval----->", "RemoteConfigCustomShowPlatform: " + timeInterval);
                    // An empty value, which is also what a key with no default yields, is stored
                    // as "0", and a failed fetch below falls back to "0" as well.
                    if (TextUtils.isEmpty(timeInterval)) {
                        Utils.setITimeInterval("0");
                    } else {
                        Utils.setITimeInterval(timeInterval);
                    }
                } else {
                    Utils.setITimeInterval("0");
                    Log.e("timeIntervalE----->", "RemoteConfigCustomShowPlatform: " + task.getException().toString());
                }
            }
        });
    }

    private void RemoteConfigCustomShowPlatform() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_showplatform);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String platForm = firebaseRemoteConfig.getString("showplatform");
                    Log.e("platForm----->", "RemoteConfigCustomShowPlatform: " + platForm);

                    // Stored before the platform's own ad data is fetched. showInterstitialAd
                    // later reads this same key to pick the platform.
                    AppApplication.getInstance().putString("ads_plat_form", platForm);

                    loadAdIds(platForm);
                } else {
                    Log.e("platFormE----->", "RemoteConfigCustomShowPlatform: " + task.getException().toString());
                    // A failed fetch skips storing the platform but still schedules navigation, so
                    // the splash does not stall on the network.
                    loadAdOrNavigation();
                }
            }
        });
    }

    private void loadAdIds(String platForm) {

        // A missing or empty name skips all ad fetching and only schedules navigation.
        if (platForm == null || TextUtils.isEmpty(platForm)) {
            loadAdOrNavigation();
            return;
        }

        // Names match without regard to case, so "admob" and "ADMOB" both pick AdMob. An unknown
        // name fetches nothing but still reaches loadAdOrNavigation below.
        if (platForm.equalsIgnoreCase("Admob")) {
            /* Google AdMob*/
            RemoteConfigCustomAdmob();
        } else if (platForm.equalsIgnoreCase("Facebook")) {
            /* Facebook*/
            RemoteConfigCustomFacebook();
        } else if (platForm.equalsIgnoreCase("Appnext")) {
            /* AppNext*/
            RemoteConfigCustomAppnext();
        }

        // Navigation is scheduled right away, alongside the platform fetch started above. An ad
        // therefore shows only if its config arrived and its interstitial loaded within the wait;
        // otherwise showInterstitialAd takes one of its navigate-at-once paths.
        loadAdOrNavigation();
    }

    /**
     * Waits 3600 ms, then tries the interstitial when online and goes straight to MainActivity
     * when offline. Leaving the screen before then cancels the wait.
     */
    private void loadAdOrNavigation() {
        // Uses the field handler so onStop can cancel it. For example, if the platform fetch
        // completes 500 ms after onStart, the network check runs about 4100 ms after onStart.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isInternetAvailable(SplashActivity.this)) {
                    showInterstitialAd();
                } else {
                    navigateToMainScreen();
                }
            }
        }, 3600);
    }

    /**
     * Follows the same fetch pattern as the other platform methods, using the Appnext defaults
     * file. On failure nothing is stored, so if Constant.appnextAd is still null,
     * showInterstitialAd navigates without an ad.
     */
    private void RemoteConfigCustomAppnext() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_appnext);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String Appnext = firebaseRemoteConfig.getString("Appnext");
                    Log.e("Apppnext----->", "RemoteConfigCustomShowPlatform: " + Appnext);

                    setAppNextData(Appnext);
                } else {
                    Log.e("ApppnextE---->", "RemoteConfigCustomShowPlatform: " + task.getException().toString());
                }
            }
        });
    }

    /**
     * Parsed Facebook data only starts a load and fills Constant.facebookAd, because
     * showInterstitialAd sends a Facebook platform straight to navigation.
     */
    private void RemoteConfigCustomFacebook() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_facebook);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String Facebook = firebaseRemoteConfig.getString("Facebook");
                    Log.e("Facebook----->", "RemoteConfigCustomShowPlatform: " + Facebook);

                    setFacebookData(Facebook);
                } else {
                    Log.e("FacebookE---->", "RemoteConfigCustomShowPlatform: " + task.getException().toString());
                }
            }
        });
    }

    /**
     * Unlike the other two platform fetches, this one has no failure branch; either way,
     * Constant.googleAd is set only on success.
     */
    private void RemoteConfigCustomAdmob() {
        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_admob);

        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String Admob = firebaseRemoteConfig.getString("Admob");
                    Log.e("Admob----->", "RemoteConfigCustomShowPlatform: " + Admob);

                    setAdMobData(Admob);
                }
            }
        });
    }


    private void setAppNextData(String appNextJSonData) {
        // Empty JSON is skipped here. Gson.fromJson returns null for blank input, which the null
        // check below covers.
        if (!TextUtils.isEmpty(appNextJSonData)) {
            Gson gson = new Gson();
            AppNextAd appNextAd = gson.fromJson(appNextJSonData, AppNextAd.class);
            if (appNextAd != null) {
                /* Load Interstitial Ad*/
                new AppNextAdsManager(SplashActivity.this).loadInterstitialAd(SplashActivity.this, appNextAd.getInterstitial_id());
                // Stored after the load has started. showInterstitialAd checks this field first
                // and reloads with its interstitial id once the ad closes.
                Constant.appnextAd = appNextAd;
            }
        }
    }

    private void setAdMobData(String adMobJSonData) {

        if (!TextUtils.isEmpty(adMobJSonData)) {
            Gson gson = new Gson();
            GoogleAd googleAd = gson.fromJson(adMobJSonData, GoogleAd.class);
            if (googleAd != null) {
                // The app id is applied and MobileAds initialised before the interstitial load is
                // requested.
                setGoogleAdMobMetadata(googleAd.getApp_id());
                /* Load Interstitial Ad*/
                new AdmobAdManager(SplashActivity.this).loadInterstitialAd(SplashActivity.this, googleAd.getInterstitial_id());

                Constant.googleAd = googleAd;
            }
        }
    }

    private void setFacebookData(String facebookJSonData) {

        if (!TextUtils.isEmpty(facebookJSonData)) {
            Gson gson = new Gson();
            FacebookAd facebookAd = gson.fromJson(facebookJSonData, FacebookAd.class);
            if (facebookAd != null) {
                /* Load Interstitial Ad*/
                new FacebookAdsManager(SplashActivity.this).loadInterstitialAd(SplashActivity.this, facebookAd.getInterstitial_id());

                Constant.facebookAd = facebookAd;
            }
        }
    }

    private void setGoogleAdMobMetadata(String appId) {

        try {
            // Reads the manifest meta-data and logs the AdMob application id before and after
            // appId is written into the returned Bundle.
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Log.e("Before----->", "onComplete: before===>" + app.metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));

            app.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);

            Log.e("After----->", "onComplete: after===>" + app.metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));

        } catch (PackageManager.NameNotFoundException e) {
            // Initialisation below still runs after this is logged.
            Log.e("Error----->", "setGoogleAdMobMetadata: " + e.toString());
            e.printStackTrace();
        }

        // MobileAds is initialised with the fetched app id whether or not the meta-data step
        // succeeded.
        MobileAds.initialize(this, appId);
    }

    /**
     * Shows the preloaded interstitial for the stored platform and navigates when it closes or
     * fails. With no ad config it navigates at once; with no manager ad, or an ad not yet loaded,
     * it starts a reload and navigates at once. Facebook and unknown platforms navigate without an
     * ad.
     */
    private void showInterstitialAd() {

        try {
            // Reads the platform name stored by the showplatform fetch.
            String showPlatform = AppApplication.getInstance().getString("ads_plat_form");

            if (showPlatform == null || TextUtils.isEmpty(showPlatform)) {
                navigateToMainScreen();
                return;
            }

            if (showPlatform.equalsIgnoreCase("Admob")) {
                /* Show Google Ads*/

                if (Constant.googleAd != null) {
                    // A non-null Constant.googleAd means the AdMob JSON was parsed and a load was
                    // requested in setAdMobData. Here a new manager is built and asked for its
                    // interstitial.
                    AdmobAdManager admobAdManager = new AdmobAdManager(SplashActivity.this);

                    if (admobAdManager.getInterstitialAd() != null) {

                        if (admobAdManager.getInterstitialAd().isLoaded()) {

                            // The progress indicator shows for 1000 ms before the ad is displayed.
                            // The listener below is attached before that delay ends, so a close or
                            // a failure is still caught.
                            admobAdManager.showProgress();

                            // This is a fresh Handler, not the field one, so onStop does not
                            // cancel the delayed show.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    admobAdManager.dismissProgress();

                                    admobAdManager.getInterstitialAd().show();
                                }
                            }, 1000);

                            admobAdManager.getInterstitialAd().setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    admobAdManager.dismissProgress();

                                    // Records the show time through Utils, then starts loading the
                                    // next interstitial with the same id before leaving.
                                    Utils.setShowedInterstitialTime();
                                    admobAdManager.loadInterstitialAd(SplashActivity.this, Constant.googleAd.getInterstitial_id());
                                    navigateToMainScreen();
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    super.onAdFailedToLoad(loadAdError);
                                    admobAdManager.dismissProgress();
                                    navigateToMainScreen();
                                }
                            });
                        } else {
                            // The ad object exists but is not ready, so a new load is requested
                            // and the user is not kept waiting.
                            admobAdManager.dismissProgress();
                            admobAdManager.loadInterstitialAd(SplashActivity.this, Constant.googleAd.getInterstitial_id());
                            navigateToMainScreen();
                        }
                    } else {
                        // With no interstitial object at all, the same reload-and-leave path is
                        // taken.
                        admobAdManager.dismissProgress();
                        admobAdManager.loadInterstitialAd(SplashActivity.this, Constant.googleAd.getInterstitial_id());
                        navigateToMainScreen();
                    }
                } else {
                    navigateToMainScreen();
                }

            } else if (showPlatform.equalsIgnoreCase("Appnext")) {
                /* Show AppNext Ads*/

                if (Constant.appnextAd != null) {
                    AppNextAdsManager appNextAdsManager = new AppNextAdsManager(SplashActivity.this);
                    if (appNextAdsManager.getInterstitialAd() != null) {

                        if (appNextAdsManager.getInterstitialAd().isAdLoaded()) {

                            appNextAdsManager.showProgress();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    appNextAdsManager.dismissProgress();
                                    appNextAdsManager.getInterstitialAd().showAd();
                                    // Unlike the AdMob branch, the show time is recorded as soon
                                    // as showAd is called, not when the ad closes.
                                    Utils.setShowedInterstitialTime();
                                }
                            }, 1000);

                            appNextAdsManager.getInterstitialAd().setOnAdLoadedCallback(new OnAdLoaded() {
                                @Override
                                public void adLoaded(String placementId, AppnextAdCreativeType appnextAdCreativeType) {
                                }
                            });

                            appNextAdsManager.getInterstitialAd().setOnAdClosedCallback(new OnAdClosed() {
                                @Override
                                public void onAdClosed() {
                                    // Closing reloads with the stored interstitial id and then
                                    // leaves for the main screen.
                                    appNextAdsManager.dismissProgress();
                                    appNextAdsManager.loadInterstitialAd(SplashActivity.this, Constant.appnextAd.getInterstitial_id());
                                    navigateToMainScreen();
                                }
                            });

                            appNextAdsManager.getInterstitialAd().setOnAdErrorCallback(new OnAdError() {
                                @Override
                                public void adError(String error) {
                                    // Any Appnext error reported once this callback is set also
                                    // navigates away.
                                    appNextAdsManager.dismissProgress();
                                    navigateToMainScreen();
                                }
                            });
                        } else {
                            appNextAdsManager.dismissProgress();
                            appNextAdsManager.loadInterstitialAd(SplashActivity.this, Constant.appnextAd.getInterstitial_id());
                            navigateToMainScreen();
                        }
                    } else {
                        appNextAdsManager.dismissProgress();
                        appNextAdsManager.loadInterstitialAd(SplashActivity.this, Constant.appnextAd.getInterstitial_id());
                        navigateToMainScreen();
                    }
                } else {
                    navigateToMainScreen();
                }

            } else {
                navigateToMainScreen();
            }

        } catch (Exception e) {
            // Any exception while picking or showing an ad falls back to navigation, so the splash
            // is not left open.
            Log.e("InterstitialAdException", "showNativeAd: " + e.toString());
            navigateToMainScreen();
            e.printStackTrace();
        }
    }

    /**
     * The splash is finished here, so it leaves the back stack once the next screen opens. With
     * fade transitions.
     */
    private void navigateToMainScreen() {
        // The galleryLock preference decides whether PatternLockActivity opens first. Tag
        // "MainScreen" makes it hide its toolbar and go to MainActivity on success, and type
        // "open" lets it check the stored pattern.
        if (AppGlobal.getBooleanPreferences(this, "galleryLock")) {
            startActivity(new Intent(SplashActivity.this, PatternLockActivity.class).putExtra("Tag", "MainScreen").putExtra("type", "open"));
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        // Called right after startActivity so the fade applies to this transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

}
