// Stand-in for the FastSave library (not served here): a small key-value store over one
// SharedPreferences file, with only the members this project calls.
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {
    private static final FastSave instance = new FastSave();
    private SharedPreferences preferences;

    private FastSave() {
    }

    /** Must run once (the Application does it) before getInstance() is used. */
    public static void init(Context context) {
        instance.preferences = context.getSharedPreferences("fast_save", Context.MODE_PRIVATE);
    }

    public static FastSave getInstance() {
        return instance;
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
