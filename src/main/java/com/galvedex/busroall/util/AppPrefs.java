/*
 * Reads and writes typed values in one private SharedPreferences file, each write committed with
 * apply. Callers across the app create an instance with any Context and go through these methods.
 */
package com.galvedex.busroall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and state (city, keys, server addresses, sort order, air-quality cache), kept
 * in one SharedPreferences file. Writes are applied in the background and seen at once by reads
 * in the same process.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        // The file name is the one PreferenceManager uses for its default preferences, so both
        // reach the same stored values.
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores any value as its text, to be read back with getString.
     */
    public void putValue(String key, Object value) {
        // For example, putValue("count", 3) stores "3", and a null value is stored as the text
        // "null".
        putString(key, String.valueOf(value));
    }
}
