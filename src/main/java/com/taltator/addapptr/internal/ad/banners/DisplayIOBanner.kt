/*
 * Loads a Display.io banner-style ad and exposes it through the BannerAd contract. loadInternal
 * gets a placement id from DisplayIoHelper. The requested size then picks a setup path, which
 * stores the matching placement in one of four placement fields and sends an ad request. When an
 * ad arrives, the request listener records its price and identifiers and sends the win notice. It
 * then binds the placement's container to a new view and reports the ad as loaded. The event
 * listener forwards shown, click and dismiss events. Whichever placement field is non-null decides
 * how a received ad is displayed.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.brandio.ads.Controller
import com.brandio.ads.ads.Ad
import com.brandio.ads.ads.AdUnitType
import com.brandio.ads.containers.BannerContainer
import com.brandio.ads.containers.InlineContainer
import com.brandio.ads.containers.InterscrollerContainer
import com.brandio.ads.exceptions.DIOError
import com.brandio.ads.exceptions.DioSdkException
import com.brandio.ads.listeners.AdEventListener
import com.brandio.ads.listeners.AdRequestListener
import com.brandio.ads.placements.BannerPlacement
import com.brandio.ads.placements.InlinePlacement
import com.brandio.ads.placements.InterscrollerPlacement
import com.brandio.ads.placements.MediumRectanglePlacement
import com.brandio.ads.placements.Placement
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.PriceInfo
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.networkhelpers.DisplayIoHelper
import com.taltator.addapptr.internal.http.GetRequest
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import com.taltator.addapptr.internal.module.Logger

internal class DisplayIOBanner : BannerAd() {
    /**
     * Each setup path assigns one of these four placement fields; onAdReceived checks them in
     * declaration order and uses the first non-null one.
     */
    var interscrollerPlacement: InterscrollerPlacement? = null
    var inlinePlacement: InlinePlacement? = null
    var bannerPlacement: BannerPlacement? = null
    var mediumRectanglePlacement: MediumRectanglePlacement? = null
    /**
     * Kept so unloadInternal can close the ad that the request listener received.
     */
    var loadedAd: Ad? = null
    private var creativeId: String? = null
    private var campaignId: String? = null
    /**
     * Set only for interscroller and inline ads; banner and medium rectangle ads leave it as it
     * was.
     */
    private var customSize: CustomSize? = null
    var adView: ViewGroup? = null
    /**
     * Both ids are filled in onAdReceived; before that, or when the ad has none, the string holds
     * the literal text null.
     */
    override val additionalInfo: String?
        get() = "bidder:$campaignId creativeId:$creativeId"
    /**
     * Stays null until an ad is received, so getPrice returns null for an ad that has not loaded.
     */
    private var price: Price? = null

    override fun getPrice() = price

    override fun loadInternal(
        activity: Activity,
        adId: String,
        size: BannerSize,
        collapsibleBannerPosition: CollapsibleBannerOptions.CollapsiblePosition?,
        waterfallId: String
    ): Boolean {
        // On error the failure is reported and control falls through to return false; on success
        // the setup result is returned directly.
        when (val initResult = DisplayIoHelper.initializeAndExtractPlacementId(activity, adId)) {
            is ActionResult.Error -> notifyListenerThatAdFailedToLoad(initResult.message)
            is ActionResult.Success -> return handleOnSuccess(size, initResult.value)
        }
        return false
    }

    /**
     * Returns true only when an ad request was sent; any unsupported size, wrong placement type or
     * DioSdkException thrown during setup is reported as a load failure and yields false.
     */
    private fun handleOnSuccess(size: BannerSize, placementId: String): Boolean {
        try {
            return when (size) {
                BannerSize.MultipleSizes -> setupMultiSizePlacement(placementId)
                // All three fixed sizes take the same path, and the placement type the Controller
                // returns decides between banner and medium rectangle.
                BannerSize.Banner320x53, BannerSize.Banner320x50, BannerSize.Banner300x250 -> setupBanner(placementId)
                else -> {
                    notifyListenerThatAdFailedToLoad("Unsupported size")
                    false
                }
            }
        } catch (e: DioSdkException) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(Log.WARN, Logger.formatMessage(this, "Exception when getting Display.io placement: ${e.message}"))
            }
            notifyListenerThatAdFailedToLoad("Exception when getting Display.io placement: ${e.message}")
        }
        return false
    }

    private fun setupMultiSizePlacement(placementId: String): Boolean {
        // extraInfo is expected as key=value, for example "type=Interscroller" splits into
        // ["type", "Interscroller"]; the key must match exactly while the value is compared
        // ignoring case. "type=a=b" splits into three parts and is rejected.
        val extraInfo = config.extraInfo?.split("=")
        if (extraInfo != null && extraInfo.size == 2) {
            if (extraInfo[0] == "type" && extraInfo[1].equals("interscroller", ignoreCase = true)) {
                val placement = Controller.getInstance().getInlineSubPlacement(placementId, AdUnitType.INTERSCROLLER)
                return if (placement is InterscrollerPlacement) {
                    interscrollerPlacement = placement
                    createAdRequest(placement)
                    true
                } else {
                    notifyListenerThatAdFailedToLoad("Display.io return a non-interscroller placement")
                    false
                }
            } else if (extraInfo[0] == "type" && extraInfo[1].equals("inline", ignoreCase = true)) {
                val placement = Controller.getInstance().getInlineSubPlacement(placementId, AdUnitType.INLINE)
                return if (placement is InlinePlacement) {
                    inlinePlacement = placement
                    createAdRequest(placement)
                    true
                } else {
                    notifyListenerThatAdFailedToLoad("Display.io return a non-inline placement")
                    false
                }
            }
        }
        // Reached for a null extraInfo (logged as "(null)"), a wrong part count, an unknown key or
        // an unknown type value.
        notifyListenerThatAdFailedToLoad("Invalid extra info: ($extraInfo)")
        return false
    }

    private fun setupBanner(placementId: String): Boolean {
        // The placement type is checked rather than trusted, since one placement id can resolve to
        // either a banner or a medium rectangle placement.
        val placement = Controller.getInstance().getPlacement(placementId)
        if (placement is BannerPlacement) {
            bannerPlacement = placement
            createAdRequest(placement)
            return true
        }
        if (placement is MediumRectanglePlacement) {
            mediumRectanglePlacement = placement
            createAdRequest(placement)
            return true
        }
        notifyListenerThatAdFailedToLoad("Display.io return a non-banner placement")
        return false
    }

    private fun createAdRequest(placement: Placement) {
        // Request new ad and add listener
        val builder = placement.newAdRequestBuilder()
        // Targeting is applied to the builder before build, so it becomes part of the request.
        DisplayIoHelper.run { builder.setupTargeting(targetingInformation) }
        builder.build().apply {
            // The listener is attached before requestAd, because the request's outcome is
            // delivered only through this listener.
            adRequestListener = createAdRequestListener()
            requestAd()
        }
    }

    override fun getCustomSize(): CustomSize? {
        return customSize
    }

    /**
     * Drops the view reference and closes the received ad before clearing it, so the next load
     * starts with no loaded ad.
     */
    override fun unloadInternal() {
        interscrollerPlacement = null
        adView = null
        loadedAd?.close()
        loadedAd = null
    }

    override fun getBannerView(): View? {
        return adView
    }

    private fun createAdRequestListener(): AdRequestListener {
        return object : AdRequestListener {
            override fun onAdReceived(ad: Ad?) {

                loadedAd = ad
                ad?.let {
                    // ecpm is always reported in USD.
                    price = Price(it.ecpm, PriceInfo.Currency.USD)
                }
                // The win notice URL has its literal ${AUCTION_MIN_TO_WIN} macro replaced by the
                // ecpm as text; for example, an ecpm of 1.5 yields "1.5". The request is built
                // with no response or error handler.
                ad?.nurl?.let {
                    GetRequest(
                        it.replace("\${AUCTION_MIN_TO_WIN}", ad.ecpm.toString()),
                        onResponse = null,
                        onError = null
                    )
                }
                creativeId = ad?.creativeId
                campaignId = ad?.campaignId

                // Set before the view is bound, so shown and click events raised while binding
                // reach this adapter.
                ad?.setEventListener(createEventListener())

                try {
                    if (interscrollerPlacement != null) {
                        val container = interscrollerPlacement!!.getContainer(ad?.requestId) as InterscrollerContainer

                        // The height and top offset from the network options override the
                        // container's values only when they are configured.
                        AdNetworkConfigurationsHelper.getAdNetworkOptions()?.displayIOBanner?.interscrollerHeight?.let {
                            container.interscrollerHeight = it
                        }
                        AdNetworkConfigurationsHelper.getAdNetworkOptions()?.displayIOBanner?.interscrollerTopOffset?.let {
                            container.interscrollerOffset = it
                        }

                        adView =
                            InterscrollerContainer.getAdView(activity)
                        // Interscroller and inline ads fill the parent's width and size their
                        // height to their content.
                        customSize = CustomSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, isDynamicHeight = true)
                        container.bindTo(adView)

                    } else if (inlinePlacement != null) {
                        val container = inlinePlacement!!.getContainer(ad?.requestId) as InlineContainer
                        adView =
                            InlineContainer.getAdView(activity)
                        customSize = CustomSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, isDynamicHeight = true)
                        container.bindTo(adView)
                    } else if (bannerPlacement != null) {
                        val container = bannerPlacement!!.getContainer(ad?.requestId)
                        adView =
                            BannerContainer.getAdView(activity)
                        container.bindTo(adView)

                    } else if (mediumRectanglePlacement != null) {
                        val container = mediumRectanglePlacement!!.getContainer(ad?.requestId)
                        adView =
                            BannerContainer.getAdView(activity)
                        container.bindTo(adView)

                    }

                    notifyListenerThatAdWasLoaded()
                } catch (e: Exception) {
                    if (Logger.isLoggable(Log.ERROR)) {
                        Logger.log(Log.ERROR, Logger.formatMessage(this@DisplayIOBanner, "Exception when showing Display.io ad"), e)
                    }
                    notifyListenerThatAdFailedToLoad("Exception when showing Display.io ad: ${e.message}")
                }
            }

            override fun onNoAds(error: DIOError?) {
                // An empty response and a load failure are both reported as a load failure; a null
                // error puts "null" into the message.
                notifyListenerThatAdFailedToLoad("Ad request failed: ${error?.message}")
            }

            override fun onFailedToLoad(error: DIOError?) {
                notifyListenerThatAdFailedToLoad("Ad request failed: ${error?.message}")
            }
        }
    }

    private fun createEventListener(): AdEventListener {
        return object : AdEventListener {
            override fun onShown(ad: Ad?) {
                notifyListenerThatAdIsShown()
            }

            /**
             * After logging, a failure to show is treated as a dismissal, so the caller gets a
             * closing event.
             */
            override fun onFailedToShow(ad: Ad?) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(Log.WARN, Logger.formatMessage(this@DisplayIOBanner, "onFailedToShow called after showing the Display.io ad."))
                }
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdStarted(ad: Ad?) {
            }

            override fun onAdCompleted(ad: Ad?) {
            }

            override fun onSoundToggle(isEnabled: Boolean) {
            }

            override fun onClicked(ad: Ad?) {
                // The pause is signalled before the click, so listeners see the ad taking over
                // before they count the click.
                notifyListenerPauseForAd()
                notifyListenerThatAdWasClicked()
            }

            override fun onClosed(ad: Ad?) {
                fallbackNotifyListenerThatAdWasDismissed()
            }
        }
    }
}
