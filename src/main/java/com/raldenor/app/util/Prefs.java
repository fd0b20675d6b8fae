/*
 * Thin static wrappers around the default shared preferences. getBoolean returns defaultValue for
 * a key never written, and putBoolean uses apply, so a following getBoolean sees the new value at
 * once.
 */
package com.raldenor.app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags kept in the app's default shared preferences ("isfirstopen", "isupdate").
 */
public class Prefs {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
