package com.taltator.addapptr.internal.ad

import android.app.Activity
import android.view.View
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.banners.CustomSize
import com.taltator.addapptr.internal.config.AdConfig

/**
 * A banner of one network; its view goes into the placement once loaded.
 */
abstract class BannerAd : Ad() {
    abstract fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean

    override fun loadWith(size: BannerSize?, waterfallId: String) =
        loadInternal(activity, config.adId, size ?: BannerSize.Banner320x50, null, waterfallId)

    abstract fun getBannerView(): View?

    /** The banner's own size where it does not keep the placement's. */
    open fun getCustomSize(): CustomSize? = null

    open fun getPrice(): Price? = null

    open val additionalInfo: String?
        get() = null

    /** The config the load is reported under. */
    open val configForReporting: AdConfig?
        get() = config
}
