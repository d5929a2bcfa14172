package com.taltator.addapptr.internal.ad

import android.app.Activity
import com.taltator.addapptr.BannerSize

/**
 * An interstitial of one network, shown over the app once loaded.
 */
abstract class FullscreenAd : Ad() {
    /**
     * Loads with the activity, the key from config.adId and the waterfall id. False when the load
     * cannot start.
     */
    abstract fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean

    /**
     * Fullscreen ads have no size, so the banner size is dropped here.
     */
    override fun loadWith(size: BannerSize?, waterfallId: String) = loadInternal(activity, config.adId, waterfallId)

    abstract fun showInternal(): Boolean

    /** Shows the loaded ad; false when the network has none ready. */
    fun show(): Boolean = showInternal()
}
