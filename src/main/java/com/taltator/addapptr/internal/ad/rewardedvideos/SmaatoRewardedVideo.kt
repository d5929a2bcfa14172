/*
 * Wraps a Smaato rewarded interstitial in the RewardedVideoAd lifecycle. Loading asks the helper
 * to initialize and extract the ad space id from adId. On an error result, the failure is reported
 * and false is returned. On success, targeting and keyword pairs are applied and the load starts
 * with a fresh listener. The loaded ad object reaches this class only through onAdLoaded, which
 * stores it for showAd and for the creativeId in getAdditionalInfo.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SmaatoHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.smaato.sdk.core.ad.KeyValuePairs
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedError
import com.smaato.sdk.rewarded.RewardedInterstitial
import com.smaato.sdk.rewarded.RewardedInterstitialAd
import com.smaato.sdk.rewarded.RewardedRequestError

internal class SmaatoRewardedVideo : RewardedVideoAd() {
    private var rewardedInterstitialAd: RewardedInterstitialAd? = null
    /**
     * Assigned on each successful init and cleared by unloadInternal.
     */
    private var rewardevEventListener: EventListener? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val initResult = SmaatoHelper.initAndExtractAdSpaceId(adId, activity.application)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(initResult.message)
                false
            }
            is ActionResult.Success -> {
                SmaatoHelper.setTargeting(targetingInformation)
                rewardevEventListener = createRewardedEventListener()

                val keywordTargetingMap = targetingInformation?.keywordTargetingMap
                // Each keyword's values are joined with commas. For example, {"sport": ["soccer",
                // "tennis"]} becomes sport = "soccer,tennis". When there is no map, an empty set
                // of pairs is still set.
                KeyValuePairs().apply {
                    keywordTargetingMap?.forEach { (key, values) ->
                        setTargetingValue(key, values.joinToString(","))
                    }

                    // The pairs are set on the RewardedInterstitial class itself, not passed with
                    // this one load request.
                    RewardedInterstitial.setKeyValuePairs(this)
                }

                // The listener was assigned a few lines above, so it is non-null here.
                RewardedInterstitial.loadAd(initResult.value, rewardevEventListener!!)
                true
            }
        }
    }

    override fun showInternal(): Boolean {
        // The ad reference is set only in onAdLoaded, so showAd is not called before a load has
        // succeeded.
        rewardedInterstitialAd?.showAd()
        return true
    }

    override fun unloadInternal() {
        rewardevEventListener = null
        rewardedInterstitialAd?.let {
            rewardedInterstitialAd = null
        }
    }

    private fun createRewardedEventListener(): EventListener {
        return object : EventListener {
            override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                // The qualified this is needed because the callback parameter has the same name as
                // the field.
                this@SmaatoRewardedVideo.rewardedInterstitialAd = rewardedInterstitialAd
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdFailedToLoad(rewardedRequestError: RewardedRequestError) {
                notifyListenerThatAdFailedToLoad(rewardedRequestError.rewardedError.toString())
            }

            override fun onAdError(rewardedInterstitialAd: RewardedInterstitialAd, rewardedError: RewardedError) {
                // Errors raised after loading are also reported as load failures.
                notifyListenerThatAdFailedToLoad(rewardedError.toString())
            }

            override fun onAdClicked(rewardedInterstitialAd: RewardedInterstitialAd) {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdTTLExpired(rewardedInterstitialAd: RewardedInterstitialAd) {
                // NOP
            }

            override fun onAdStarted(rewardedInterstitialAd: RewardedInterstitialAd) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdReward(rewardedInterstitialAd: RewardedInterstitialAd) {
                // Smaato's callback carries no reward details, so null is passed as the incentive.
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onAdClosed(rewardedInterstitialAd: RewardedInterstitialAd) {
                // NOP
            }
        }
    }

    /**
     * Yields "creativeId:null" when no ad has been loaded, or after unload.
     */
    override fun getAdditionalInfo(): String = "creativeId:${rewardedInterstitialAd?.creativeId}"
}
