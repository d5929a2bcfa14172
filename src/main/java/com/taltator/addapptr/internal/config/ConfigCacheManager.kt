/*
 * Stores downloaded config rules in SharedPreferences, together with the protocol version they
 * were written under and a write timestamp, and sorts the cache's age into a state.
 * getTimeStampRules reads the timestamp and picks cache-first under 36 hours, API-first under 14
 * days, and API-only when the timestamp is older, missing or unreadable. writeTimeStamp and
 * writeRules are separate calls, so the stored age follows the rules only if both are called,
 * while clearCacheRules removes all three keys at once.
 */
package com.taltator.addapptr.internal.config

import android.util.Log
import com.taltator.addapptr.internal.Rules
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper

/**
 * Manages caching of configuration rules in SharedPreferences
 */
internal object ConfigCacheManager {
    /**
     * These constants are used as whole keys; no suffix is ever appended.
     */
    private const val SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX = "aatkit_cached_rules_timestamp_"
    private const val SHARED_PREFERENCES_RULES_PREFIX = "aatkit_cached_rules_"
    private const val SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX = "aatkit_cached_rules_protocol_"
    private const val TIME_TO_TRY_DOWNLOAD_NEW_CONFIG = 36 * 60 * 60 * 1000L // 36 hours in milliseconds
    private const val TIME_TO_STOP_USING_CACHED_RULES = 14 * 24 * 60 * 60 * 1000L // 14 days in milliseconds

    enum class ConfigCacheState {
        USE_CACHE_FIRST,
        USE_API_FIRST,
        USE_API_ONLY
    }

    /**
     * Example: a timestamp written 40 hours ago is past the 36-hour limit but inside 14 days, so
     * the result is USE_API_FIRST.
     */
    fun getTimeStampRules(): ConfigCacheState {
        val storedTimestamp = SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX, null)
        if (storedTimestamp != null) {
            try {
                val cachedConfigTimestamp = storedTimestamp.toLong()
                return when {
                    // A timestamp in the future gives a negative difference, which falls under the
                    // first limit and yields USE_CACHE_FIRST.
                    System.currentTimeMillis() - cachedConfigTimestamp < TIME_TO_TRY_DOWNLOAD_NEW_CONFIG ->
                        ConfigCacheState.USE_CACHE_FIRST

                    System.currentTimeMillis() - cachedConfigTimestamp < TIME_TO_STOP_USING_CACHED_RULES ->
                        ConfigCacheState.USE_API_FIRST

                    else -> ConfigCacheState.USE_API_ONLY
                }
            } catch (e: NumberFormatException) {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(
                        Log.ERROR,
                        Logger.formatMessage(this, "Error parsing cached config timestamp: ${e.message}")
                    )
                }
                // An unparsable timestamp is handled like an expired cache.
                return ConfigCacheState.USE_API_ONLY
            }
        }
        return ConfigCacheState.USE_API_ONLY
    }

    /**
     * Saved as a decimal string because getTimeStampRules reads it back with toLong.
     */
    fun writeTimeStamp() {
        SharedPreferencesHelper.write(
            SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX,
            System.currentTimeMillis().toString()
        )
    }

    fun writeRules(response: String) {
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PREFIX, response)
        // Records the Rules.PROTOCOL_VERSION in effect when these rules were stored.
        SharedPreferencesHelper.write(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, Rules.PROTOCOL_VERSION)
    }

    /**
     * Null when no rules have been cached.
     */
    fun readCacheRules(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PREFIX, null)
    }

    fun readCacheProtocolVersion(): String? {
        return SharedPreferencesHelper.read(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX, null)
    }

    /**
     * Because the timestamp is removed too, the next getTimeStampRules returns USE_API_ONLY.
     */
    fun clearCacheRules() {
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_TIMESTAMP_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PREFIX)
        SharedPreferencesHelper.remove(SHARED_PREFERENCES_RULES_PROTOCOLVERSION_PREFIX)
    }
}
