/*
 * Holds one preferences file, "store", in private mode behind a static instance that
 * StoreApplication creates at start-up.
 */
package com.belrerel.store.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, one preferences file.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Takes the application context so the instance never holds on to a screen; each call
        // replaces the instance.
        instance = new PreferenceHelper(context.getApplicationContext());
    }

    /**
     * Null until init has run.
     */
    public static PreferenceHelper getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
}
