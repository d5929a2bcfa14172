/*
 * Loads and shows an AdMob rewarded ad for the library's rewarded-video base class and forwards
 * the SDK's events to the base class's listener notifications. loadInternal sets up the Mobile Ads
 * SDK, builds a request from consent and targeting data, and starts an asynchronous load. The load
 * callback stores the ad, attaches verification options, a full-screen callback and a paid-event
 * listener, then reports success. showInternal needs that stored ad, and unloadInternal drops it,
 * so a show attempted before the load callback fires returns false.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.PriceInfo
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.GoogleHelper
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.TargetingInformation

internal class AdMobRewardedVideo : RewardedVideoAd() {

    /**
     * Set only by the load callback and cleared by unloadInternal; null means nothing is ready to
     * show.
     */
    private var rewardedAd: RewardedAd? = null

    override fun showInternal(): Boolean {
        // The elvis operator turns a missing ad into a false result instead of a show.
        rewardedAd?.show(activity, createOnUserEarnedRewardListener()) ?: return false
        return true
    }

    override fun getAdditionalInfo(): String? {
        // When no ad is loaded, the string is still built, with "null" as the id.
        return "creativeId:${rewardedAd?.responseInfo?.responseId}"
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Split value from parameter "adId", parameter type: "AppId:AdId" (example: ca-app-pub-0000000000000000~0000000000:ca-app-pub-0000000000000000/0000000000)
        val adIdList = adId.split(":").toTypedArray()
        // An adId without a colon is used whole as the unit id. With "app:unit", only the second
        // colon-separated piece is used.
        val unitId = if (adIdList.size >= 2) adIdList[1] else adIdList[0]
        // Initialize AdMob SDK.
        MobileAds.initialize(this.activity)
        MobileAds.setAppMuted(isMuteVideoAds)
        // Copies the SDK's current request configuration, so only the child-directed tag is
        // changed.
        val requestConfiguration = MobileAds.getRequestConfiguration()
            .toBuilder()
            .setTagForChildDirectedTreatment(
                if (ChildNetworkStopList.isChildDirected)
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                else
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
            )
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        RewardedAd.load(
            activity.applicationContext,
            unitId,
            getAdRequest(targetingInformation),
            createRewardedAdLoadCallback()
        )
        // True only means the load was started; the outcome arrives later through the load
        // callback.
        return true
    }

    private fun getAdRequest(targetingInformation: TargetingInformation?): AdRequest {
        val builder = AdRequest.Builder().setRequestAgent("gravite")
        // The non-personalized flags are added only when consent is required, the consent string
        // is not version 2, and consent for this network is withheld. config must be non-null
        // whenever the first two conditions hold, or the !! throws.
        if (ConsentHelper.isConsentRequired &&
            ConsentHelper.getConsentStringVersion() != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 &&
            ConsentHelper.getConsentForNetwork(config!!.network) == NonIABConsent.WITHHELD
        ) {
            val extras = Bundle()
            extras.putString("npa", "1")
            extras.putInt("rdp", 1)
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        targetingInformation?.let {
            it.userTargeting?.let {
                it.keywords?.let {
                    it.forEach { keyword ->
                        builder.addKeyword(keyword)
                    }
                }
            }
            // Every keyword list in the map is added, with the keys ignored, alongside the user
            // keywords above.
            it.keywordTargetingMap?.let {
                it.forEach { (_, value) ->
                    value.forEach { keyword ->
                        builder.addKeyword(keyword)
                    }
                }
            }
            // Neighboring content URLs take precedence; the single content URL is used only when
            // that list is null.
            if (null != it.multiContentTargetingUrls) {
                builder.setNeighboringContentUrls(it.multiContentTargetingUrls!!)
            } else {
                it.contentTargetingUrl?.let {
                    builder.setContentUrl(it)
                }
            }
        }
        return builder.build()
    }

    override fun unloadInternal() {
        // Detaching the callback before dropping the reference stops the old ad from forwarding
        // full-screen events to this object.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    private fun createRewardedAdLoadCallback(): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedad: RewardedAd) {
                super.onAdLoaded(rewardedad)
                rewardedAd = rewardedad
                // Verification options are set only when info is present. The custom data is
                // optional, but the user id is always passed.
                info?.let { info ->
                    val builder = ServerSideVerificationOptions.Builder()
                    info.customString?.let { builder.setCustomData(it) }
                    builder.setUserId(info.userId)
                    rewardedAd?.setServerSideVerificationOptions(builder.build())
                }
                rewardedAd?.fullScreenContentCallback = createFullScreenContentCallback()
                // Success is reported after the full-screen callback is attached, so show events
                // from this ad are already routed.
                notifyListenerThatAdWasLoaded()
                // Revenue is the micros value divided by 1000, so 2,500,000 micros, which is 2.5
                // currency units, is reported as 2500.0.
                rewardedAd?.setOnPaidEventListener { adValue ->
                    notifyListenerNetworkImpression(
                        AATKitNetworkImpression(
                            revenue = adValue.valueMicros.toDouble() / 1000, // ad value is in micros (10^-6)
                            currency = adValue.currencyCode,
                            precision = GoogleHelper.aatKitPrecisionFrom(adValue.precisionType)
                        )
                    )
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                notifyListenerThatAdFailedToLoad(adError.message)
            }
        }
    }

    private fun createOnUserEarnedRewardListener(): OnUserEarnedRewardListener {
        // The reward amount is passed on as a string, so an amount of 10 becomes "10".
        return OnUserEarnedRewardListener { rewardItem ->
            notifyListenerThatUserEarnedIncentive(AATKitReward(rewardItem.type, rewardItem.amount.toString()))
        }
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // A show failure is reported through the load-failure notification, with the SDK's
                // message.
                notifyListenerThatAdFailedToLoad(adError.message)
            }

            override fun onAdShowedFullScreenContent() {
                // The pause notice is sent before the shown notice.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClicked() {
                notifyListenerThatAdWasClicked()
            }
        }
    }
}
