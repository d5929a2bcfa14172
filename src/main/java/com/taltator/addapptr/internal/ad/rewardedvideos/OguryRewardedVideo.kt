/*
 * Adapts an Ogury rewarded ad to the RewardedVideoAd lifecycle. Loading first initializes the
 * Ogury helper with the adId; only when that succeeds is an ad built for the parsed ad unit, given
 * the listener and loaded. From then on, Ogury callbacks are forwarded to the matching
 * notifyListener methods. The shouldNotifyResume flag is set when a show starts and cleared by
 * pause, resume or the first close, so each show reports a dismissal at most once.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.OguryHelper
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryReward
import com.ogury.ad.OguryRewardedAd
import com.ogury.ad.OguryRewardedAdListener

class OguryRewardedVideo : RewardedVideoAd() {
    private var rewardedVideo: OguryRewardedAd? = null
    private var shouldNotifyResume = false

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        OguryHelper.initAndParseKey(activity.application, adId,
            object : OguryHelper.LoadListener {
                override fun onFailed(reason: String) {
                    notifyListenerThatAdFailedToLoad(reason)
                }

                override fun onSucceeded(oguryArguments: OguryHelper.OguryArguments) {
                    rewardedVideo = OguryRewardedAd(activity, oguryArguments.adUnitId)
                    rewardedVideo?.apply {
                        setListener(createRewardedVideoListener())
                        load()
                    }
                }
            }
        )
        // Returns true at once. The load result arrives later through onFailed, onAdLoaded or
        // onAdError.
        return true
    }

    private fun createRewardedVideoListener(): OguryRewardedAdListener {
        return object : OguryRewardedAdListener {
            override fun onAdRewarded(rewardedAd: OguryRewardedAd, reward: OguryReward) {
                notifyListenerThatUserEarnedIncentive(AATKitReward(reward.getName(), reward.getValue()))
            }

            override fun onAdLoaded(rewardedVideo: OguryRewardedAd) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onAdClicked(rewardedVideo: OguryRewardedAd) {
                notifyListenerThatAdWasClicked()
            }

            override fun onAdClosed(rewardedVideo: OguryRewardedAd) {
                // A close reports a dismissal only if no pause or resume has run since show,
                // because both clear the flag. Clearing it here stops a second close from
                // reporting again.
                if (shouldNotifyResume) {
                    shouldNotifyResume = false
                    fallbackNotifyListenerThatAdWasDismissed()
                }
            }

            override fun onAdError(rewardedVideo: OguryRewardedAd, error: OguryAdError) {
                // Errors from any phase, including show, are reported through the load-failure
                // path.
                notifyListenerThatAdFailedToLoad(error.getLocalizedMessage())
            }

            override fun onAdImpression(rewardedVideo: OguryRewardedAd) {
                // The pause notification is sent before the shown notification on each impression.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }
        }
    }

    override fun pause() {
        shouldNotifyResume = false
        super.pause()
    }

    override fun resume(activity: Activity) {
        shouldNotifyResume = false
        super.resume(activity)
    }

    override fun showInternal(): Boolean {
        rewardedVideo?.let {
            // Without a loaded ad, nothing is shown and false is returned.
            if (it.isLoaded) {
                shouldNotifyResume = true
                rewardedVideo!!.show()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        rewardedVideo = null
    }
}
