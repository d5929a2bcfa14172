package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import com.taltator.addapptr.internal.module.Logger
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

/**
 * Starts Vungle once per process; every key must carry the same app id.
 */
internal object VungleHelper {
    interface LoadListener {
        fun onSucceeded(placementId: String)
        fun onFailed(reason: String)
    }

    private var appIdInUse: String? = null

    /**
     * The key is "appId:placementId". Hands the listener the placement id once the SDK runs; false
     * when the key is refused.
     */
    @Synchronized
    fun makeRequest(activity: Activity, adId: String, listener: LoadListener): Boolean {
        val parts = adId.split(":")
        if (parts.size < 2) {
            Logger.warning("not enough arguments for Vungle config! Check your network key configuration.")
            listener.onFailed("Not enough arguments in adId.")
            return false
        }
        // Anything after a second colon is dropped. For example, "a:p:x" gives app id "a" and
        // placement "p".
        val (appId, placementId) = parts
        if (appIdInUse != null && appIdInUse != appId) {
            listener.onFailed("Vungle already initialized with different appId.")
            return false
        }
        // Set before init finishes, and kept if init fails, so a key with another app id is
        // refused from now on.
        appIdInUse = appId
        // When the SDK is already running, the listener hears success synchronously, inside this
        // call.
        if (VungleAds.isInitialized()) {
            listener.onSucceeded(placementId)
        } else {
            // Otherwise the listener hears the outcome later, from the SDK's callback.
            VungleAds.init(activity.application, appId, object : InitializationListener {
                override fun onSuccess() = listener.onSucceeded(placementId)

                override fun onError(vungleError: VungleError) = listener.onFailed(vungleError.localizedMessage ?: "Vungle failed to initialize")
            })
        }
        // True means the key was accepted, not that Vungle has started.
        return true
    }
}
