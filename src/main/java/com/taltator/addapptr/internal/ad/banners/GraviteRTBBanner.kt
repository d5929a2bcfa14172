/*
 * Loads a banner through a real-time-bidding banner view. It parses the network key, maps the
 * requested size, builds a request configuration and loads it with DSP adapters built from the
 * config's extra info. The delegate callbacks record the price, creative id and winning adapter,
 * and `configManager` turns these into the reporting config and bidder name. The adapter list is
 * kept so that pause, resume and unload can be forwarded to each adapter.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Size
import android.view.View

import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.PriceInfo
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.GraviteRTBHelper
import com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager.RTBRequestConfigManager
import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.RTBBannerView
import com.melnoto.sdk.RTBBannerViewDelegate
import com.melnoto.sdk.RTBBidInfo
import com.melnoto.sdk.RTBUserTargeting
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

import java.io.IOException

class GraviteRTBBanner : BannerAd() {
    private var banner: RTBBannerView? = null
    private var configManager: RTBRequestConfigManager? = null
    private var adapters: List<RTBDSPBannerProtocol>? = null
    private var price: Ad.Price? = null

    override fun getPrice(): Ad.Price? {
        return price
    }

    private var creativeId: String? = null

    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // If the key cannot be parsed, the load is reported as failed and returns false before any
        // view or adapter is created.
        val parsedData = GraviteRTBHelper.setUpAndParseKey(adId)
        if (parsedData == null) {
            notifyListenerThatAdFailedToLoad("Failed to parse GraviteRTB key: $adId")
            return false
        }
        // Sizes not listed here fail the load. Banner320x53 and Banner320x50 both request
        // banner320x50.
        val rtbBannerSize = when (size) {
            BannerSize.Banner300x250 -> RTBBannerSize.banner300x250
            BannerSize.Banner320x53 -> RTBBannerSize.banner320x50
            BannerSize.Banner320x50 -> RTBBannerSize.banner320x50
            BannerSize.Banner768x90 -> RTBBannerSize.banner728x90
            else -> {
                notifyListenerThatAdFailedToLoad("unsupported size")
                return false
            }
        }
        val requestConfig = RTBBannerRequestConfiguration(parsedData.placementId, parsedData.bundleId)
        // A seller id is set only when supply chain data is present.
        supplyChainData?.let {
            requestConfig.sellerId = it.accountId
        }
        // User targeting is attached only when the targeting information carries it. The helper
        // converts the gender into the RTB form.
        targetingInformation?.userTargeting?.let {
            val userTargeting = RTBUserTargeting(
                it.userID,
                GraviteRTBHelper.parseGenderToRTB(it.gender),
                it.keywords,
                it.yearOfBirth
            )
            requestConfig.userTargeting = userTargeting
        }
        // Each adapter gets the pixel width and height of the chosen RTB size, and the waterfall
        // id as its request id.
        adapters = getDSPAdapters(activity, Size(rtbBannerSize.width, rtbBannerSize.height), waterfallId)
        // The config manager is created before the view loads, so callbacks from that load can
        // record their outcome on it.
        configManager = RTBRequestConfigManager(config, adapters!!)
        banner = RTBBannerView(activity).apply {
            bannerSize = rtbBannerSize
            delegate = createListener()
            setDspAdapters(adapters)
            load(requestConfig)
        }
        return true
    }

    /**
     * Reads extra info as "|"-separated name=key pairs. For example, "admobBiddingKey=abc|other=x"
     * yields one AdMob adapter with adID "abc". Pairs that do not split into exactly two parts are
     * skipped, unknown names are ignored, and null extra info gives an empty list.
     */
    private fun getDSPAdapters(activity: Activity, bannerSize: Size, requestID: String): List<RTBDSPBannerProtocol> {
        val separatedAdapterData = config.extraInfo?.split("|")
        val adapters = ArrayList<RTBDSPBannerProtocol>()
        separatedAdapterData?.let {
            for (item in it) {
                val adapterData = item.split("=")
                if (adapterData.size != 2) { continue }
                val adapterName = adapterData[0]
                val adapterKey = adapterData[1]
                when (adapterName) {
                    "admobBiddingKey" -> adapters.add(AdMobDSPBanner().apply { adID = adapterKey })
                }
            }
        }
        // Every adapter is given the request id, activity and size before the list reaches the
        // banner view.
        adapters.forEach {
            it.setRequestId(requestID)
            it.setActivity(activity)
            it.setBannerSize(bannerSize)
        }
        return adapters
    }

    private fun createListener(): RTBBannerViewDelegate {
        return object : RTBBannerViewDelegate {
            override fun bannerViewDidFailToReceiveAd(bannerview: RTBBannerView, error: String, adapter: String) {
                // Load and render failures are handled the same way: the adapter is marked failed
                // in the config manager, then the error is reported.
                configManager?.didFailToLoad(adapter)
                notifyListenerThatAdFailedToLoad(error)
            }

            override fun bannerViewDidFailToRender(error: String, adapter: String) {
                configManager?.didFailToLoad(adapter)
                notifyListenerThatAdFailedToLoad(error)
            }

            override fun bannerViewDidPauseForAd(bannerview: RTBBannerView, adapter: String) {
                notifyListenerPauseForAd()
            }

            override fun bannerViewDidReceiveAd(bannerview: RTBBannerView, bidInfo: RTBBidInfo, adapter: String) {
                // The bid's CPM is stored as a USD price. `getPrice` returns null until this
                // callback has run.
                price = Ad.Price(bidInfo.priceCPM, PriceInfo.Currency.USD)
                // Recording the adapter and bidder here is what `configForReporting` and
                // `additionalInfo` later read.
                configManager?.didLoadAd(adapter, bidInfo.bidder)
                creativeId = bidInfo.creativeId
                notifyListenerThatAdWasLoaded()
            }

            override fun bannerViewDidRecordClick(bannerview: RTBBannerView, adapter: String) {
                notifyListenerThatAdWasClicked()
            }

            override fun bannerViewDidResumeAfterAd(bannerview: RTBBannerView, adapter: String) {
                //  Called when user is reverted to application after an ad was clicked
            }
        }
    }

    /**
     * Only the view reference is dropped and each adapter unloaded. The config manager, price and
     * creative id keep their last values.
     */
    override fun unloadInternal() {
        banner = null
        adapters?.forEach {
            it.unload()
        }
    }

    /**
     * Adapters are paused before the base class. `resume` runs in the opposite order: base first,
     * then adapters.
     */
    override fun pause() {
        adapters?.forEach {
            it.pause()
        }
        super.pause()
    }

    override fun resume(activity: Activity) {
        super.resume(activity)
        adapters?.forEach {
            it.resume(activity)
        }
    }

    /**
     * Null until `loadInternal` has created the config manager.
     */
    override val configForReporting: AdConfig?
        get() = configManager?.getConfig()

    /**
     * Before any load or received ad, both values print as "null", e.g. "bidder:null
     * creativeId:null".
     */
    override val additionalInfo: String
        get() = "bidder:${configManager?.getCurrentBidderName()} creativeId:$creativeId"

    override fun getBannerView(): View? {
        return banner
    }
}
