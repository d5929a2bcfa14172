/*
 * Loads a Kidoz banner, but only for multi-size banner configurations. After the SDK initializes,
 * the view is laid out without being shown and then loaded. It is shown, and its click listener
 * attached, only when the load callback arrives. A full-width, wrap-content custom size is
 * reported through `getCustomSize`.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.KidozHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.ads.banner.BannerAdCallback
import com.kidoz.sdk.api.ads.banner.KidozBannerView
import com.kidoz.sdk.api.general.KidozError

class KidozBanner : BannerAd() {

    private var kidozBanner: KidozBannerView? = null
    private var customSize: CustomSize? = null

    override fun getBannerView(): View? {
        return kidozBanner
    }

    override fun getCustomSize() = customSize

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {

        // Other sizes return false with only a log warning, without a failure notification to the
        // listener.
        if (size != BannerSize.MultipleSizes) {
            Logger.warning(KidozBanner::class.java, "Kidoz supports only config with multi-size banners. Check your network key configuration.")
            return false
        }

        // Initialization must succeed before a view is created. Its error message is forwarded as
        // the failure.
        when (val result = KidozHelper.initialize(activity, adId)) {
            is ActionResult.Success -> {}
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
        }

        // Width matches the parent and height wraps the content. `getCustomSize` returns null
        // until a load reaches this point.
        customSize = CustomSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        kidozBanner = KidozBannerView(activity)
        val callback = createBannerAdCallback()
        kidozBanner!!.setKidozBannerListener(callback)
        // The view is laid out hidden first, so it stays invisible until `onAdLoaded` calls
        // `show`.
        kidozBanner?.setLayoutWithoutShowing()
        kidozBanner?.load()

        return true
    }

    /**
     * After this, callbacks that arrive late find `kidozBanner` null, so their view calls do
     * nothing.
     */
    public override fun unloadInternal() {
        kidozBanner?.destroy()
        kidozBanner = null
    }

    private fun createBannerAdCallback() = object : BannerAdCallback {
        // Showing and click handling wait for the load. A click reports the pause before the click
        // itself.
        override fun onAdLoaded() {
            kidozBanner?.show()
            kidozBanner?.setOnClickListener {
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdFailedToLoad(error: KidozError?) {
            notifyListenerThatAdFailedToLoad(error?.message)
        }

        // Impression, shown, closed and show-failure events are ignored.
        override fun onAdImpression() = Unit
        override fun onAdShown() = Unit
        override fun onAdClosed() = Unit
        override fun onAdFailedToShow(error: KidozError?) = Unit
    }
}
