/*
 * Keeps the SDK's boolean flags in one private SharedPreferences file named "adv_sdk", reached
 * through a single instance that is created on first use. Writes go through apply, which stores
 * them asynchronously.
 */
package com.renralin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's flags kept across runs.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // The application context is kept rather than the one passed in, so that an instance
        // living for the whole process does not hold an activity.
        preferences = context.getApplicationContext().getSharedPreferences("adv_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
