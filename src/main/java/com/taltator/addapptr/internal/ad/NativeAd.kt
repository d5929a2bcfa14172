package com.taltator.addapptr.internal.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.taltator.addapptr.BannerSize

/**
 * A native ad of one network: its parts, which the app lays out itself.
 */
abstract class NativeAd : Ad() {
    abstract fun loadInternal(activity: Activity, adId: String): Boolean

    /**
     * Native ads ignore both the banner size and the waterfall id. Only the activity and
     * config.adId reach the network.
     */
    override fun loadWith(size: BannerSize?, waterfallId: String) = loadInternal(activity, config.adId)

    abstract fun getTitle(): String?
    abstract fun getDescription(): String?
    abstract fun getCallToAction(): String?
    abstract fun getImageUrl(): String?
    abstract fun getIconUrl(): String?
    abstract fun getAdvertiser(): String?
    abstract fun isExpired(): Boolean
    abstract fun isReady(): Boolean

    /** Hands the network the app's layout of the ad, which it tracks. */
    open fun attachToLayout(layout: ViewGroup, mainImageView: View?, iconView: View?, ctaView: View?) {}

    /**
     * The optional parts below stay null unless a network's adapter overrides them.
     */
    open fun getAdditionalInfo(): String? = null

    open fun getBrandingLogo(): View? = null

    /**
     * Null where the network gives no price for the ad.
     */
    open fun getPrice(): Price? = null
}
