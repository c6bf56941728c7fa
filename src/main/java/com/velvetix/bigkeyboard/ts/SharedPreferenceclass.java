/*
 * Wraps the private "fontKeyboard" preference file in typed getters and setters. Every setter
 * writes with apply(), so a later read sees the value at once while the write to disk finishes in
 * the background. When nothing is stored, the getters fall back to font 0, "eng", the epoch and a
 * count of 0.
 */
package com.velvetix.bigkeyboard.ts;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The font keyboard's small store: current font index, language, last-used date and use count.
 */
public class SharedPreferenceclass {
    private final SharedPreferences sharedPreferences;

    public SharedPreferenceclass(Context context) {
        sharedPreferences = context.getSharedPreferences("fontKeyboard", Context.MODE_PRIVATE);
    }

    public int getCurrentFontIndex() {
        return sharedPreferences.getInt("currentFontIndex", 0);
    }

    public void setCurrentFontIndex(int index) {
        sharedPreferences.edit().putInt("currentFontIndex", index).apply();
    }

    public String getLanguage() {
        return sharedPreferences.getString("language", "eng");
    }

    /**
     * The epoch when no date was stored yet.
     */
    public Date getLastUsedDate() {
        return new Date(sharedPreferences.getLong("lastUsedDate", 0));
    }

    public void setLastUsedDate(Date date) {
        // A null date throws NullPointerException here, before anything is written.
        sharedPreferences.edit().putLong("lastUsedDate", date.getTime()).apply();
    }

    public int getUsedKeyboardCount() {
        return sharedPreferences.getInt("usedKeyboardCount", 0);
    }

    public void setUsedKeyboardCount(int count) {
        sharedPreferences.edit().putInt("usedKeyboardCount", count).apply();
    }
}
