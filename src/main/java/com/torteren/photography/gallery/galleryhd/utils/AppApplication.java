/*
 * Opens a private SharedPreferences file for the whole process and offers typed put and get
 * helpers over it. Either init or the Application's onCreate must run first to open the file, and
 * both also replace the static instance. Every accessor goes through the static preferences field,
 * so the instance only routes calls. Writes use apply, so they are queued and return before
 * reaching disk.
 */
package com.torteren.photography.gallery.galleryhd.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppApplication extends Application {
    private static AppApplication mInstance;
    private static SharedPreferences mShare;
    private static final String PREF_NAME = "Remote_config_master";

    public static void init(Context context) {
        mInstance = new AppApplication();
        mShare = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates a bare instance on first use, but calls on it fail with a NullPointerException if
     * neither init nor onCreate has opened the preferences.
     */
    public static AppApplication getInstance() {
        if (mInstance == null) {
            mInstance = new AppApplication();
        }
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        FirebaseAnalytics.getInstance(this);

        mInstance = new AppApplication();
        mShare = getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public void putBoolean(String name, boolean value) {
        mShare.edit().putBoolean(name, value).apply();
    }

    public void putInt(String name, int value) {
        mShare.edit().putInt(name, value).apply();

    }

    public void putLong(String name, long value) {
        mShare.edit().putLong(name, value).apply();
    }

    /**
     * A missing key reads as false; the other getters fall back to 0, or to an empty string.
     */
    public boolean getBoolean(String name) {
        return mShare.getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defValue) {
        return mShare.getBoolean(name, defValue);
    }

    public int getInt(String name) {
        return mShare.getInt(name, 0);
    }

    public long getLong(String name) {
        return mShare.getLong(name, 0);
    }

    public void putString(String name, String value) {
        mShare.edit().putString(name, value).apply();

    }

    public String getString(String name) {
        return mShare.getString(name, "");
    }

    public void puFloat(String name, float value) {
        Log.e("value---->", "puFloat: " + value);
        mShare.edit().putFloat(name, value).apply();

    }

    public float getFloat(String name) {
        return mShare.getFloat(name, 0);
    }
}
