package com.app.hm_play_online.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own values (balance, login flag, cached html) in the "HmPlayPrefs" file.
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "HmPlayPrefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferenceByKey(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key was never set.
     */
    public static String getPreferenceByKey(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setPreferenceBooleanByKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when the key was never set.
     */
    public static boolean getPreferenceBooleanByKey(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
