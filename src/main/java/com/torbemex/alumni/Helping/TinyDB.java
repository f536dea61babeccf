package com.torbemex.alumni.Helping;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps strings in the app's SharedPreferences, so that what login stores is there for Profile and
 * after a restart.
 */
public class TinyDB {

    SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the
        // value.
        preferences.edit().putString(key, value).apply();
    }

    // A key never stored comes back as "".
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
