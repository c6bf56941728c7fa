/*
 * Static helpers that read and write string, boolean and int values in one private preferences
 * file named "preferenceName". Each call opens that file through the given Context, so a put and a
 * get with the same key meet the same value. Writes use apply, which updates memory at once and
 * saves to disk in the background without reporting failure.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard

import android.content.Context

open class SharedPreferenceData {
    companion object {
        fun putString(activity: Context, key: String, value: String) {

            val sharedPreferences = activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString(key, value)
            editor.apply()

        }

        fun getString(activity: Context, key: String, defaultValue: String = ""): String {

            val sharedPreferences = activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            // The framework result is nullable, so null becomes an empty string.
            return sharedPreferences.getString(key, defaultValue) ?: "";

        }

        fun putBoolean(activity: Context, key: String, value: Boolean) {

            val sharedPreferences = activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean(key, value)
            editor.apply()

        }

        /**
         * An unwritten key reads as true here.
         */
        fun getBoolean(activity: Context, key: String, defaultValue: Boolean = true): Boolean {

            val sharedPreferences = activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            // Reading a key stored as another type throws ClassCastException.
            return sharedPreferences.getBoolean(key, defaultValue)

        }

        fun putInt(activity: Context, key: String, value: Int) {

            val sharedPreferences = activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putInt(key, value)
            editor.apply()

        }

        /**
         * An unwritten key reads as 0.
         */
        fun getInt(activity: Context, key: String, defaultValue: Int = 0): Int {

            val sharedPreferences = activity.getSharedPreferences("preferenceName", Context.MODE_PRIVATE)
            return sharedPreferences.getInt(key, defaultValue)

        }
    }
}
