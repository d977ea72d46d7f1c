/*
 * One instance is created eagerly and shared, and each method looks up the preferences again on
 * every call and reads or writes a single key. Writes go through apply, which updates the
 * in-memory values at once and saves them to disk in the background.
 */
package com.norriza.yiqimei.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norriza.yiqimei.TApplication;

/**
 * The app's preferences (file app_config), reached without a Context through TApplication.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "app_config";

    private static final SharedPreferencesUtil mInstance = new SharedPreferencesUtil();

    private SharedPreferencesUtil() {
    }

    public static SharedPreferencesUtil getInstance() {
        return mInstance;
    }

    private SharedPreferences getPreferences() {
        return TApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // A getBoolean made right after this call already sees the new value, even while the disk
        // write is still pending.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
