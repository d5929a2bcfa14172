/*
 * Reads and writes strings and booleans in private preferences, which are fetched anew from
 * AATKit's application on each call.
 */
package com.taltator.addapptr.internal.module

import android.content.Context
import android.content.SharedPreferences
import com.taltator.addapptr.AATKit

/**
 * The SDK's own preferences file, "aatkit", in the app's storage.
 */
internal object SharedPreferencesHelper {
    /**
     * Throws IllegalStateException while AATKit has no application, so any call made before then
     * fails.
     */
    private val preferences: SharedPreferences
        get() = checkNotNull(AATKit.application) { "AATKit is not initialised" }.getSharedPreferences("aatkit", Context.MODE_PRIVATE)

    fun read(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun read(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    /**
     * apply saves in the background, while reads see the new value at once.
     */
    fun write(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun write(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
