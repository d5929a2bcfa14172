/*
 * Requests a native ad from the GraviteRTB SDK and exposes its bid data and text assets through
 * the NativeAd base. loadInternal parses the ad id into a key, builds a request and starts a
 * loader. On success, the loader's delegate records price, bidder and creative id, then stores the
 * ad and notifies the base listener. Every asset getter reads from that stored ad, so each returns
 * null until a load succeeds. attachToLayout then installs a second delegate for clicks and pauses
 * and reports the impression against the layout.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import com.taltator.addapptr.PriceInfo
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.networkhelpers.GraviteRTBHelper
import com.melnoto.sdk.RTBBidInfo
import com.melnoto.sdk.RTBNativeAd
import com.melnoto.sdk.RTBNativeAdInteractionDelegate
import com.melnoto.sdk.RTBNativeAdLoadDelegate
import com.melnoto.sdk.RTBNativeAdLoader
import com.melnoto.sdk.RTBNativeAdRequestConfiguration
import java.io.IOException

class GraviteRTBNativeAd : NativeAd() {
    private var isExpired = false
    /**
     * CPM from the winning bid, in US dollars; stays null until an ad is received.
     */
    private var price: Ad.Price? = null
    private var bidder: String? = null
    private var creativeId: String? = null
    private var loadedNativeAd: RTBNativeAd? = null

    override fun getPrice(): Ad.Price? {
        return price
    }

    override fun getTitle(): String? {
        return loadedNativeAd?.title
    }

    override fun getDescription(): String? {
        return loadedNativeAd?.body
    }

    override fun getCallToAction(): String? {
        return loadedNativeAd?.callToAction
    }

    override fun getImageUrl(): String? {
        return loadedNativeAd?.imageUrl
    }

    override fun getIconUrl(): String? {
        return loadedNativeAd?.iconUrl
    }

    override fun getAdvertiser(): String? {
        return loadedNativeAd?.sponsered
    }

    override fun isExpired(): Boolean {
        return isExpired
    }

    override fun isReady(): Boolean {
        return loadedNativeAd != null
    }

    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // A null result means the key could not be parsed, so the failure is reported at once,
        // false is returned and no request is made.
        val graviteRTBKey = GraviteRTBHelper.setUpAndParseKey(adId)
        if (graviteRTBKey == null) {
            notifyListenerThatAdFailedToLoad("Failed to parse GraviteRTB key: $adId")
            return false
        }

        // The loader is held only as a local here; the class keeps the ad it delivers, not the
        // loader.
        val nativeAdLoader = RTBNativeAdLoader(activity, createLoadListener())
        val nativeAdRequestConfiguration = RTBNativeAdRequestConfiguration(
            graviteRTBKey.placementId,
            graviteRTBKey.bundleId
        )

        // The seller id is set only when supply chain data exists; otherwise the request is sent
        // without one.
        supplyChainData?.run {
            nativeAdRequestConfiguration.sellerId = this.accountId
        }

        nativeAdLoader.load(nativeAdRequestConfiguration)
        return true
    }

    private fun createLoadListener(): RTBNativeAdLoadDelegate {
        return object : RTBNativeAdLoadDelegate {
            override fun nativeAdDidReceiveAd(nativeAd: RTBNativeAd, info: RTBBidInfo, networkName: String) {
                // These fields are filled before the ad is stored and the listener notified, so
                // getPrice and getAdditionalInfo already return this bid's values when the
                // listener reacts.
                price = Ad.Price(info.priceCPM, PriceInfo.Currency.USD)
                bidder = info.bidder
                creativeId = info.creativeId
                loadedNativeAd = nativeAd
                notifyListenerThatAdWasLoaded()
            }

            override fun nativeAdDidFailToReceiveAd(reason: String, networkName: String) {
                notifyListenerThatAdFailedToLoad(reason)
            }
        }
    }

    override fun attachToLayout(layout: ViewGroup, mainImageView: View?, iconView: View?, ctaView: View?) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // Click and pause events are passed on only after the ad is attached, because the
        // interaction delegate is set here rather than at load time; both calls do nothing while
        // no ad is loaded.
        loadedNativeAd?.setListener(createInteractionListener())
        loadedNativeAd?.trackImpression(layout)
    }

    override fun getAdditionalInfo(): String {
        // Before a load succeeds, this gives "bidder:null creativeId:null".
        return "bidder:$bidder creativeId:$creativeId"
    }

    private fun createInteractionListener(): RTBNativeAdInteractionDelegate {
        return object : RTBNativeAdInteractionDelegate {
            override fun nativeAdDidPauseForAd(nativeAd: RTBNativeAd, networkName: String) {
                notifyListenerPauseForAd()
            }

            override fun nativeAdDidRecordClick(nativeAd: RTBNativeAd, networkName: String) {
                notifyListenerThatAdWasClicked()
            }

            /**
             * The resume event is received but not passed on to the listener.
             */
            override fun nativeAdDidResumeAfterAd(nativeAd: RTBNativeAd, networkName: String) {
            }
        }
    }
}
