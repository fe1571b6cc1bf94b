/*
 * Shared preference keys, ad platform name strings, and the process-wide ad id objects for each
 * platform.
 */
package com.torteren.photography.gallery.galleryhd.adManager.utils;

import com.torteren.photography.gallery.galleryhd.adManager.models.AppNextAd;
import com.torteren.photography.gallery.galleryhd.adManager.models.FacebookAd;
import com.torteren.photography.gallery.galleryhd.adManager.models.GoogleAd;

public class Constant {

    public static final String ADS_PLAT_FORM = "ads_plat_form";
    public static final String GOOGLE_AD_MOB = "Admob";
    public static final String FACEBOOK_AD = "Facebook";
    public static final String APPNEXT_AD = "Appnext";
    /**
     * Key under which Utils stores the interstitial interval, already multiplied by 1000.
     */
    public static final String ITIME_INTERVAL = "ITimeInterval";
    /**
     * Key under which Utils stores when the last interstitial was shown, in the same
     * mm.ss-times-1000 units as Utils.getCurrentTime.
     */
    public static final String STORED_INTERSTITIAL_TIME = "stored_interstitial_time";
public static final String SHOW_PLAT_FORM ="showplatform";
    /**
     * Ad ids per platform, parsed from remote config and held for the whole process.
     */
    public static GoogleAd googleAd;
    public static FacebookAd facebookAd;
    public static AppNextAd appnextAd;
}
