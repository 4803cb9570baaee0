/*
 * Stores boolean flags in one private SharedPreferences file; init must run before getPref or
 * savePref, or the lateinit property throws.
 */
package com.jaltato.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceManager {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("jaltato", Context.MODE_PRIVATE)
    }

    fun getPref(key: String, default: Boolean) = preferences.getBoolean(key, default)

    fun savePref(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
