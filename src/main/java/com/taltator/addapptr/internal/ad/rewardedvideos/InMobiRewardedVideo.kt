/*
 * Loads and shows an InMobi interstitial as a rewarded video, and turns InMobi's listener
 * callbacks into RewardedVideoAd notifications. loadInternal parses the network key, initialises
 * the SDK, and applies targeting and location. It then creates and loads the interstitial, whose
 * listener comes from createListener. showInternal displays the ad once it is ready, and
 * unloadInternal drops it and resets the click flag so the next load starts clean.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.InMobiHelper
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger

internal class InMobiRewardedVideo : RewardedVideoAd() {
    private var interstitial: InMobiInterstitial? = null
    private var creativeId: String? = null

    /**
     * Limits click reporting to the first click on each loaded ad; only unloadInternal clears it.
     */
    private var wasClicked: Boolean = false

    override fun showInternal(): Boolean {
        val inMobiInterstitial = interstitial
        // Returns false and shows nothing when no ad was loaded or InMobi has not finished loading
        // it.
        if (inMobiInterstitial != null && inMobiInterstitial.isReady) {
            inMobiInterstitial.show()
            return true
        }
        return false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // extract values from key
        val adValues = adId.split(":").toTypedArray()
        // The key needs at least three colon-separated parts, and part 0 is not read here.
        // Example: "x:123:456" gives appId "123" and placement 456.
        if (adValues.size < 3) {
            Logger.warning("not enough arguments for InMobi config! Check your network key configuration.")
            notifyListenerThatAdFailedToLoad("not enough arguments in adId")
            return false
        }

        val appId = adValues[1]
        val placementId = adValues[2]
        val placementIdLong: Long
        // A non-numeric placement such as "abc" fails the load here, before the SDK is touched.
        try {
            placementIdLong = placementId.toLong()
        } catch (e: NumberFormatException) {
            notifyListenerThatAdFailedToLoad("Cannot parse placement ID for InMobi fullscreen ad: ${e.message}")
            return false
        }

        InMobiHelper.initInMobiSDK(activity, appId)
        InMobiHelper.prepareUserTargeting(targetingInformation)

        // This check runs after the init call; if the SDK is still not initialised, the load fails
        // without creating an interstitial.
        if (!InMobiHelper.isInitialised) {
            notifyListenerThatAdFailedToLoad("InMobi SDK is not yet ready.")
            return false
        }

        // Location is passed to InMobi only if consent is not required, the consent string is
        // version 2, or InMobi's non-IAB consent is anything other than WITHHELD.
        if (!ConsentHelper.isConsentRequired
            || ConsentHelper.getConsentStringVersion() == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2
            || ConsentHelper.getConsentForNetwork(AdNetwork.INMOBI) != NonIABConsent.WITHHELD
        ) {
            LocationUtils.getLocation()?.let { InMobiSdk.setLocation(it) }
        }

        // load ad
        interstitial = InMobiInterstitial(activity, placementIdLong, createListener())
        targetingInformation?.contentTargetingUrl?.let { interstitial?.setContentUrl(it) }
        targetingInformation?.userTargeting?.keywords?.let { keywords ->
            if (keywords.isNotEmpty()) {
                interstitial?.setKeywords(keywords.joinToString(","))
            }
        }
        interstitial?.load()

        return true
    }

    private fun createListener() = object : InterstitialAdEventListener() {
        override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            // Stored for getAdditionalInfo before the load is reported.
            creativeId = adMetaInfo.creativeID
            notifyListenerThatAdWasLoaded()
        }

        override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
            notifyListenerThatAdFailedToLoad(inMobiAdRequestStatus.message)
        }

        override fun onRewardsUnlocked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>) {
            // The reward name and value are read as text from the map's "name" and "value"
            // entries.
            notifyListenerThatUserEarnedIncentive(AATKitReward(map["name"].toString(), map["value"].toString()))
        }

        override fun onAdDisplayFailed(inMobiInterstitial: InMobiInterstitial) {
            notifyListenerThatAdFailedToLoad("Faild to display ad")
        }

        override fun onAdDisplayed(inMobiInterstitial: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onAdDismissed(inMobiInterstitial: InMobiInterstitial) {
            fallbackNotifyListenerThatAdWasDismissed()
        }

        override fun onAdClicked(inMobiInterstitial: InMobiInterstitial, map: Map<Any, Any>) {
            if (!wasClicked) {
                wasClicked = true
                notifyListenerThatAdWasClicked()
            }
        }
    }

    override fun unloadInternal() {
        interstitial = null
        wasClicked = false
    }

    /**
     * Reads creativeId from the last successful load; before any load succeeds it prints as
     * "creativeId:null".
     */
    override fun getAdditionalInfo(): String = "creativeId:${creativeId}"
}
