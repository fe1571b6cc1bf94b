package com.torteren.photography.gallery.galleryhd.adManager.models;

/**
 * AdMob ids parsed by Gson from the "Admob" remote config JSON; the field names are the JSON keys.
 */
public class GoogleAd {
    /**
     * Gson fills these fields; any one stays null when its key is absent from the JSON.
     */
    private String app_id;
    private String banner_id;
    private String interstitial_id;

    public String getApp_id() {
        return app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }
}
