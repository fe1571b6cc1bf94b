// Stand-in for the Google Mobile Ads SDK (not served by any registry here): initialisation does
// nothing, as there is no ad network to reach; the request configuration is only kept.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    /**
     * Never calls the listener, unlike the real SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static void initialize(Context context, String applicationId) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
