/*
 * Parses an Ogury key and starts the SDK the first time, reporting the outcome through
 * LoadListener instead of a return value. The first asset key seen is kept in assetKeyInUse, and
 * later keys must match it or fail. Calls are synchronized, so concurrent first loads start Ogury
 * once.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import com.ogury.sdk.Ogury
import com.taltator.addapptr.internal.module.Logger

/**
 * Starts Ogury once per process; every key must carry the same asset key.
 */
internal object OguryHelper {
    interface LoadListener {
        fun onFailed(reason: String)
        fun onSucceeded(oguryArguments: OguryArguments)
    }

    class OguryArguments(val adUnitId: String)

    private var assetKeyInUse: String? = null

    /** The key is "assetKey:adUnitId". */
    @Synchronized
    fun initAndParseKey(application: Application, adId: String, listener: LoadListener) {
        val parts = adId.split(":")
        if (parts.size < 2) {
            Logger.warning("not enough arguments for Ogury config! Check your network key configuration.")
            listener.onFailed("Not enough arguments in adId.")
            return
        }
        // Only the first two parts are read, so "a:b:c" gives asset key a and ad unit b.
        val (assetKey, adUnitId) = parts
        if (assetKeyInUse != null && assetKeyInUse != assetKey) {
            listener.onFailed("Ogury already initialized with different asset key.")
            return
        }
        if (assetKeyInUse == null) {
            assetKeyInUse = assetKey
            Ogury.start(application, assetKey)
        }
        listener.onSucceeded(OguryArguments(adUnitId))
    }
}
