/*
 * Keeps one app-wide SharedPreferences file named FlutterSharedPreferences in a lateinit field, so
 * init must run before get, setBool or clear.
 */
package com.garrarix.baselib.tools

import android.content.Context
import android.content.SharedPreferences

object FlutterSharedPreferencesHelper {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
    }

    fun get(key: String, default: String = ""): String {
        return preferences.getString(key, default) ?: ""
    }

    fun setBool(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun clear() {
        // Removes every key in that file, written asynchronously.
        preferences.edit().clear().apply()
    }
}
