/*
 * Static helpers for ad display: a connectivity check, and a throttle that stores when an
 * interstitial was last shown and compares that with a configured interval. Times are the minute
 * and second of the hour, read as a decimal and multiplied by 1000. They are kept as strings in
 * AppApplication storage.
 */
package com.torteren.photography.gallery.galleryhd.adManager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.torteren.photography.gallery.galleryhd.utils.AppApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Returns true only when an active network exists and it is Wi-Fi or mobile. A null context, a
     * missing service, no network or any other network type gives false.
     */
    public static Boolean isInternetAvailable(Context context) {
        if (context == null) return false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetwork != null && (
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Formats the current minute and second as mm.ss and scales by 1000. At 12:34 this gives 12.34
     * * 1000 = 12340, so a minute adds 1000 and a second adds 10.
     */
    public static float getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String currentTime = sdf.format(new Date());
        currentTime = currentTime.replace(":", ".");
        return Float.parseFloat(currentTime) * 1000;
    }

    /**
     * Stores the current time in getCurrentTime units; isTimeToShowInterstitial measures elapsed
     * time from this stored value.
     */
    public static void setShowedInterstitialTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String currentTime = sdf.format(new Date());
        currentTime = currentTime.replace(":", ".");
        float time = Float.parseFloat(currentTime) * 1000;
        AppApplication.getInstance().putString(Constant.STORED_INTERSTITIAL_TIME, String.valueOf(time));
    }

    /**
     * Parses the string stored by setShowedInterstitialTime back into the same units.
     */
    public static float getShowedInterstitialTime() {
        return Float.parseFloat(AppApplication.getInstance().getString(Constant.STORED_INTERSTITIAL_TIME));
    }

    public static float getITimeInterval() {
        return Float.parseFloat(AppApplication.getInstance().getString(Constant.ITIME_INTERVAL));
    }

    public static void setITimeInterval(String timeInterval) {
        // Scales the interval into the same units as the stored times, where one minute adds 1000:
        // "10" becomes 10000.0, ten minutes within one hour.
        float mTimeInterval = Float.parseFloat(timeInterval) * 1000;
        AppApplication.getInstance().putString(Constant.ITIME_INTERVAL, String.valueOf(mTimeInterval));
    }

    /**
     * Example: last shown at 58:00 (58000), now 02:00 (2000); 2000 - 58000 = -56000, plus 60000
     * gives 4000, so this returns true once the interval is at most 4000.
     */
    public static boolean isTimeToShowInterstitial() {
        Log.e("getCurrentTimeTo----->", "isTimeToShowAd: " + Utils.getCurrentTime());
        Log.e("getShowedTime----->", "isTimeToShowAd: " + Utils.getShowedInterstitialTime());
        Log.e("getITimeInterval----->", "isTimeToShowAd: " + Utils.getITimeInterval());
        // Both times come from the same "mm.ss" form; when the hour wraps, the current value can
        // be smaller than the stored one, so a negative difference has an hour (60000) added.
        float elapsed = Utils.getCurrentTime() - Utils.getShowedInterstitialTime();
        if (elapsed < 0) {
            elapsed += 60000;
        }
        if (elapsed >= Utils.getITimeInterval()) {
            return true;
        } else {
            return false;
        }
    }
}
