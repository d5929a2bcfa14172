/*
 * Loads an ironSource demand-only banner while allowing only one active banner per instance id
 * across all objects of this class. A shared companion set holds the ids in use. A load is refused
 * when its id is already in the set, and unloading destroys that banner and removes its id. The
 * listener turns SDK events into load, failure, click and pause notifications.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

class IronSourceBanner : BannerAd() {

    private var instanceId: String? = null
    private var bannerView: ISDemandOnlyBannerLayout? = null

    override fun getBannerView(): ISDemandOnlyBannerLayout? {
        return bannerView
    }

    fun setBannerView(bannerView: ISDemandOnlyBannerLayout?) {
        this.bannerView = bannerView
    }

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {

        // The helper both initializes the SDK and extracts the instance id. On error its message
        // is reported and the load stops.
        val actualInstanceId = when (val result = IronSourceHelper.initAndExtractInstanceId(activity, adId)) {
            is ActionResult.Success -> result.value
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }
        }
        // Targeting is applied before the in-use check, so it still runs when the load is then
        // refused.
        IronSourceHelper.setupTargeting(targetingInformation)

        // A second banner for an id already loading or shown fails at once instead of reaching the
        // SDK.
        if (actualInstanceId in usedInstanceIds) {
            notifyListenerThatAdFailedToLoad("ironSource banner ad already in use for instanceId: $actualInstanceId")
            return false
        }

        // Both 320-wide sizes map to BANNER and 300x250 maps to RECTANGLE. Any other size fails.
        val isBannerSize = when (size) {
            BannerSize.Banner320x53, BannerSize.Banner320x50 -> ISBannerSize.BANNER
            BannerSize.Banner300x250 -> ISBannerSize.RECTANGLE
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }

        IronSource.setUserId(null)
        setBannerView(
            IronSource.createBannerForDemandOnly(
                activity,
                isBannerSize
            )
        )
        bannerView?.setBannerDemandOnlyListener(createListener())

        // The id is marked in use and stored before the SDK load starts, so `unloadInternal` can
        // release it even if the load later fails.
        usedInstanceIds.add(actualInstanceId)
        this.instanceId = actualInstanceId
        IronSource.loadISDemandOnlyBanner(activity, getBannerView(), actualInstanceId)

        return true
    }

    private fun createListener(): ISDemandOnlyBannerListener {
        return object : ISDemandOnlyBannerListener {
            override fun onBannerAdLoaded(instanceId: String?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onBannerAdLoadFailed(instanceId: String?, error: IronSourceError?) {
                notifyListenerThatAdFailedToLoad(error?.errorMessage)
            }

            /**
             * A click reports both the click and a pause for the ad, since no separate pause event
             * is used.
             */
            override fun onBannerAdClicked(instanceId: String?) {
                notifyListenerThatAdWasClicked()
                notifyListenerPauseForAd()
            }

            override fun onBannerAdShown(instanceId: String?) {
                // not applicable
            }

            override fun onBannerAdLeftApplication(instanceId: String?) {
                // not applicable
            }
        }
    }

    /**
     * Destroys the SDK banner and frees the id. Clearing `instanceId` makes a repeated unload do
     * nothing. The `bannerView` reference itself is not cleared.
     */
    override fun unloadInternal() {
        instanceId?.let {
            IronSource.destroyISDemandOnlyBanner(it)
            usedInstanceIds.remove(it)
        }
        instanceId = null
    }

    private companion object {
        /**
         * Lives in the companion, so it is shared by every IronSourceBanner in the process.
         */
        val usedInstanceIds = mutableSetOf<String>()
    }
}
