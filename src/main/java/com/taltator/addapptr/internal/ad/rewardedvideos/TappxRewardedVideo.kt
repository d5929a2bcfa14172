/*
 * Wraps one Tappx rewarded video object and turns its listener callbacks into base-class
 * notifications. loadInternal initialises Tappx through TappxHelper, creates the SDK object for
 * the ad id, attaches the listener and requests an ad built from the current targeting. Load
 * results arrive through the listener. showInternal shows only when the object reports it is
 * ready, and unloadInternal destroys and drops the object, so a show after unload returns false.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxRewardedVideoListener

@Suppress("EmptyClassBlock")
internal class TappxRewardedVideo : RewardedVideoAd() {

    var tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo? = null
    override fun showInternal(): Boolean {
        // The returns inside run leave showInternal directly, so the elvis false only applies when
        // no object exists.
        return tappxRewardedVideo?.run {
            if (isReady) {
                show()
                return true
            }
            return false
        } ?: false
    }

    override fun unloadInternal() {
        tappxRewardedVideo?.destroy()
        tappxRewardedVideo = null
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // When initialisation fails, the load is rejected before any SDK object is created.
        if (!TappxHelper.init(activity, adId))
            return false
        // A new SDK object is created on each load, tied to this activity and ad id.
        tappxRewardedVideo = com.tappx.sdk.android.TappxRewardedVideo(activity, adId)
        tappxRewardedVideo?.setListener(createTappxRewardedVideoListener())
        // The request is built from targetingInformation as it is at load time.
        tappxRewardedVideo?.loadAd(TappxHelper.createAdRequest(targetingInformation))
        return true
    }

    private fun createTappxRewardedVideoListener(): TappxRewardedVideoListener =
        object : TappxRewardedVideoListener {
            override fun onRewardedVideoLoaded(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo) {
                notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoLoadFailed(
                tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo,
                tappxAdError: TappxAdError
            ) {
                // The error is passed on in its string form.
                notifyListenerThatAdFailedToLoad("$tappxAdError")
            }

            override fun onRewardedVideoStart(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo) {
                // Pause and shown are reported when playback really starts, not when show is
                // called.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoPlaybackFailed(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo) {

            }

            override fun onRewardedVideoClicked(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo) {
                notifyListenerThatAdWasClicked()
            }

            // The reward is granted on completion with no amount; closing the ad reports the dismissal.
            override fun onRewardedVideoCompleted(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo) {
                notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoClosed(tappxRewardedVideo: com.tappx.sdk.android.TappxRewardedVideo) {
                fallbackNotifyListenerThatAdWasDismissed()
            }

        }
}
