/*
 * Loads and shows a Mintegral rewarded video through MBRewardVideoHandler and forwards its
 * listener callbacks to the RewardedVideoAd notifications. loadInternal gets placement and unit
 * IDs from MintegralHelper, builds the handler with the mute setting and the listener, then loads.
 * showInternal plays the video, passing a user ID when one is known. unloadInternal drops the
 * handler, so show returns false until the next load.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.MintegralHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

internal class MintegralRewardedVideo : RewardedVideoAd() {
    private var mbRewardedVideoHandler: MBRewardVideoHandler? = null

    override fun showInternal(): Boolean {
        if (mbRewardedVideoHandler == null) {
            return false
        }
        if (mbRewardedVideoHandler?.isReady == true) {
            // User ID precedence: info.userId first, then the targeting user ID, otherwise the
            // video is shown without one.
            if (info?.userId != null) {
                mbRewardedVideoHandler?.show(info?.userId)
            } else if (targetingInformation?.userTargeting?.userID != null) {
                mbRewardedVideoHandler?.show(targetingInformation?.userTargeting?.userID)
            } else {
                mbRewardedVideoHandler?.show()
            }
            return true
        }
        return false
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Initialisation uses the application of this object's activity property; an Error result
        // fails the load with its message.
        val extractedValues = when (val r = MintegralHelper.initAndExtractMintegralValues(this.activity.application, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(r.message)
                return false
            }

            is ActionResult.Success<MintegralHelper.MintegralValues> -> r.value
        }

        mbRewardedVideoHandler = MBRewardVideoHandler(this.activity, extractedValues.placementId, extractedValues.unitId)
        // The mute mode is set from isMuteVideoAds, and the listener is attached before load is
        // called.
        mbRewardedVideoHandler?.playVideoMute(if (isMuteVideoAds) MBridgeConstans.REWARD_VIDEO_PLAY_MUTE else MBridgeConstans.REWARD_VIDEO_PLAY_NOT_MUTE)
        mbRewardedVideoHandler?.setRewardVideoListener(createRewardVideoListener())
        mbRewardedVideoHandler?.load()

        return true
    }

    override fun unloadInternal() {
        mbRewardedVideoHandler = null
    }

    private fun createRewardVideoListener(): RewardVideoListener {
        return object : RewardVideoListener {
            /**
             * Ignored, because the ad counts as loaded only once the video itself has loaded.
             */
            override fun onLoadSuccess(p0: MBridgeIds?) {}

            override fun onVideoLoadSuccess(p0: MBridgeIds?) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onVideoLoadFail(p0: MBridgeIds?, errorMessage: String?) {
                notifyListenerThatAdFailedToLoad(errorMessage)
            }

            override fun onAdShow(p0: MBridgeIds?) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onAdClose(p0: MBridgeIds?, rewardInfo: RewardInfo?) {
                // A reward is given only on close, and only when Mintegral marks the view
                // complete; a null rewardInfo gives no reward.
                rewardInfo?.let {
                    if (it.isCompleteView) {
                        notifyListenerThatUserEarnedIncentive(AATKitReward(it.rewardName, it.rewardAmount))
                    }
                }
            }

            override fun onShowFail(p0: MBridgeIds?, errorMessage: String?) {
                // Show failures are reported through the failed-to-load notification.
                notifyListenerThatAdFailedToLoad(errorMessage)
            }

            override fun onVideoAdClicked(p0: MBridgeIds?) {
                notifyListenerThatAdWasClicked()
            }

            override fun onVideoComplete(p0: MBridgeIds?) {}

            override fun onEndcardShow(p0: MBridgeIds?) {}
        }
    }

    /**
     * Reads from the current handler; after unload it prints as "creativeId:null".
     */
    override fun getAdditionalInfo(): String = "creativeId:${mbRewardedVideoHandler?.creativeIdWithUnitId}"
}
