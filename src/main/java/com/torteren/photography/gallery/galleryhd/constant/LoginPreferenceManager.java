/*
 * Static helpers that save and read string, boolean and int values in one private
 * SharedPreferences file, whose name is repeated in every method. Because they share that file, a
 * value saved by one setter can be read back by the matching getter from any context. Each method
 * takes the context on every call. The constructor only keeps a context in the public field.
 */
package com.torteren.photography.gallery.galleryhd.constant;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferenceManager {

    public Context context;


    public LoginPreferenceManager(Context context) {
        this.context = context;
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * GetStringData call right after this sees the new value.
     */
    public static void SaveStringData(Context context, String key, String data) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("photgallerydb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, data);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been saved. A key saved with a non-string type
     * makes getString throw ClassCastException.
     */
    public static String GetStringData(Context context, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("photgallerydb", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static void SavebooleanData(Context context, String key, boolean data) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("photgallerydb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static boolean GetbooleanData(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("photgallerydb", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void SaveIntgData(Context context, String key, int data) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("photgallerydb", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static int GetIntData(Context context, String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("photgallerydb", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }
}
