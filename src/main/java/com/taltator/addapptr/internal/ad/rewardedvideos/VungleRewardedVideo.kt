/*
 * Adapts the Vungle SDK's rewarded ad to the RewardedVideoAd base class. loadInternal asks
 * VungleHelper for a placement; on success it builds a RewardedAd, attaches a listener, sets a
 * user id and starts loading, and the SDK then answers through that listener, which turns load,
 * show, click, reward and failure events into the base class's notify calls. showInternal plays
 * only once a load has stored both the placement id and the ad, and unloadInternal detaches the
 * listener so later SDK callbacks stop reaching this object.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.VungleHelper
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

class VungleRewardedVideo : RewardedVideoAd() {
    /**
     * Set in onSucceeded right after load() is started, and read by showInternal, unloadInternal
     * and getAdditionalInfo.
     */
    private var rewardedVideoAd: RewardedAd? = null
    /**
     * The placement that every listener callback compares against the ad it is given.
     */
    private var placementId: String? = null

    /**
     * Returns what VungleHelper.makeRequest returns; the load outcome itself arrives later through
     * the listener.
     */
    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return VungleHelper.makeRequest(activity, adId, object : VungleHelper.LoadListener {
            override fun onSucceeded(placementId: String) {
                // Stored before loading starts so the listener's placement checks already have an
                // id to match.
                this@VungleRewardedVideo.placementId = placementId
                val ad = RewardedAd(activity, placementId, AdConfig())
                // Attached before load() so the load result is delivered to this listener.
                ad.adListener = createBaseAdListener()
                // The user id from info wins; the targeting user id is used only when info has
                // none.
                if (info?.userId != null) {
                    ad.userId = info!!.userId!!
                } else if (targetingInformation?.userTargeting?.userID != null) {
                    ad.userId = targetingInformation?.userTargeting?.userID!!
                }
                ad.load()
                rewardedVideoAd = ad
            }

            override fun onFailed(reason: String) {
                notifyListenerThatAdFailedToLoad(reason)
            }
        })
    }

    override fun showInternal(): Boolean {
        // Play requires a stored placement, a stored ad and the SDK reporting the ad as playable;
        // otherwise false is returned and nothing plays.
        if (placementId != null && rewardedVideoAd != null && rewardedVideoAd!!.canPlayAd()) {
            rewardedVideoAd?.play()
            return true
        }
        return false
    }

    override fun unloadInternal() {
        // Clearing the listener first keeps callbacks from the released ad from reporting events.
        rewardedVideoAd?.adListener = null
        rewardedVideoAd = null
    }

    private fun createBaseAdListener(): RewardedAdListener {
        return object : RewardedAdListener {
            override fun onAdStart(baseAd: BaseAd) {
                // Each callback acts only when the ad's placement equals the stored one; with a
                // null stored id this matches only an ad whose placement id is also null.
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    // Pause is signalled before the shown event.
                    notifyListenerPauseForAd()
                    notifyListenerThatAdIsShown()
                }
            }

            override fun onAdEnd(baseAd: BaseAd) {}
            override fun onAdClicked(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    notifyListenerThatAdWasClicked()
                }
            }

            override fun onAdRewarded(baseAd: BaseAd) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    // The reward is reported with a null argument.
                    notifyListenerThatUserEarnedIncentive(null)
                }
            }

            override fun onAdLeftApplication(baseAd: BaseAd) {}
            override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    notifyListenerThatAdFailedToLoad(adError.localizedMessage)
                }
            }

            override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                if (placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    // A playback failure goes out through the load-failure path, with "Failed to
                    // play: " before the SDK message.
                    notifyListenerThatAdFailedToLoad("Failed to play: " + adError.localizedMessage)
                }
            }

            override fun onAdLoaded(baseAd: BaseAd) {
                // Load succeeds only if the ad is playable and its placement matches; either check
                // failing reports a load failure.
                if (baseAd.canPlayAd() && placementId.equals(baseAd.placementId, ignoreCase = false)) {
                    notifyListenerThatAdWasLoaded()
                } else {
                    notifyListenerThatAdFailedToLoad("Vungle rewardedVideo ad cannot play")
                }
            }

            override fun onAdImpression(baseAd: BaseAd) {}
        }
    }

    override fun getAdditionalInfo(): String {
        // Gives "creativeId:null" when no ad is held.
        return "creativeId:" + rewardedVideoAd?.creativeId
    }
}
