/*
 * Wraps one named, app-private SharedPreferences file with typed put and get pairs. Every write
 * goes through the single Editor made in the constructor and is applied at once, so it is written
 * to disk in the background but the getters see it straight away. The one-argument getters fall
 * back to fixed defaults: null for strings and string sets, -1 for numbers and false for booleans.
 */
package com.torteren.photography.gallery.galleryhd.lockevent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public final class SPUtils {

    private SharedPreferences sp;

    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public SPUtils(Context context, String name) {

        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        // One Editor is created here and reused by every put, remove and clear, each of which
        // applies its own change at once.
        editor = sp.edit();

        editor.apply();

    }



    // 保存一个字符串值到sp中

    public void put(String key, String value) {

        editor.putString(key, value).apply();

    }



    // 获取sp中的一个字符串值

    public String getString(String key) {

        return getString(key, null);

    }



    public String getString(String key, String defaultValue) {

        return sp.getString(key, defaultValue);

    }



    // 保存一个整数值到sp中

    public void put(String key, int value) {

        editor.putInt(key, value).apply();

    }



    // 获取sp中的一个整数值

    public int getInt(String key) {

        // A stored -1 cannot be told apart from a missing key here; use contains(key) when that
        // matters.
        return getInt(key, -1);

    }



    public int getInt(String key, int defaultValue) {

        return sp.getInt(key, defaultValue);

    }



    // 保存一个长整型值到sp中

    public void put(String key, long value) {

        editor.putLong(key, value).apply();

    }



    // 获取sp中的一个长整型值

    public long getLong(String key) {

        return getLong(key, -1L);

    }



    public long getLong(String key, long defaultValue) {

        return sp.getLong(key, defaultValue);

    }



    // 保存一个浮点值到sp中

    public void put(String key, float value) {

        editor.putFloat(key, value).apply();

    }



    // 获取sp中的一个浮点值

    public float getFloat(String key) {

        return getFloat(key, -1f);

    }



    public float getFloat(String key, float defaultValue) {

        return sp.getFloat(key, defaultValue);

    }



    // 保存一个布尔值到sp中

    public void put(String key, boolean value) {

        editor.putBoolean(key, value).apply();

    }



    // 获取sp中的一个布尔值

    public boolean getBoolean(String key) {

        // Returns false both for a stored false and for a missing key.
        return getBoolean(key, false);

    }



    public boolean getBoolean(String key, boolean defaultValue) {

        return sp.getBoolean(key, defaultValue);

    }



    // 保存一个字符串集合到sp中

    public void put(String key, Set<String> values) {

        editor.putStringSet(key, values).apply();

    }



    // 获取sp中的一个字符串集合

    public Set<String> getStringSet(String key) {

        // Returns null when the key is absent.
        return getStringSet(key, null);

    }



    public Set<String> getStringSet(String key, Set<String> defaultValues) {

        return sp.getStringSet(key, defaultValues);

    }



    // 获取sp中所有的键值对

    public Map<String, ?> getAll() {

        // Holds every entry of this preferences file, including ones written elsewhere, with each
        // value boxed in its stored type.
        return sp.getAll();

    }



    // 根据key删除键值对

    public void remove(String key) {

        editor.remove(key).apply();

    }



    // 删除sp中所有的键值对

    public void clear() {

        // Removes every key in the file, not only those written through this class.
        editor.clear().apply();

    }



    // 判断sp中是否包含特定key的数据

    public boolean contains(String key) {

        return sp.contains(key);

    }

}
