package com.torteren.photography.gallery.galleryhd.adManager.models;

/**
 * Audience Network placement ids parsed by Gson from the "Facebook" remote config JSON; the field
 * names are the JSON keys.
 */
public class FacebookAd {
    /**
     * Gson fills these fields; either stays null when its key is absent.
     */
    private String banner_id;
    private String interstitial_id;

    public String getBanner_id() {
        return banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }
}
