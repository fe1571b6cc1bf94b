/*
 * Application subclass that runs once per process start. It first sets up the shared
 * AppApplication helper and then initializes the Google Mobile Ads, Audience Network and Appnext
 * SDKs with the application context.
 */
package com.torteren.photography.gallery.galleryhd.adManager.utils;

import android.app.Application;

import com.appnext.base.Appnext;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.torteren.photography.gallery.galleryhd.utils.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class    RemoteConfigMasterApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before the ad SDKs; Utils reads and writes its stored values through
        // AppApplication.getInstance().
        AppApplication.init(getApplicationContext());
        setUpGoogleAdMobPreRequisite();
        setUpFacebookAdPreRequisite();
        setUpAppNextAdPreRequisite();
    }

    private void setUpGoogleAdMobPreRequisite(){
        //Google Ad Initialization.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add("6DD218D617A9092872E5668BF6AA5583");
        // Registers the listed device as a test device so ad requests from it get test ads; the
        // configuration applies to later requests.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

    }

    private void setUpFacebookAdPreRequisite(){
        //FaceBook Ad Initialization.
        AudienceNetworkAds.initialize(getApplicationContext());
        // Marks one device as an Audience Network test device so it receives test ads.
        AdSettings.addTestDevice("b445a4ee-b747-4959-9e69-d11c7f0e13c3");
    }

    private void setUpAppNextAdPreRequisite(){
        //AppNext Ad Initialization.
        Appnext.init(getApplicationContext());
    }
}
