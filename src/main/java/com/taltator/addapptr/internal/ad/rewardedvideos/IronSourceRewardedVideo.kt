/*
 * Runs ironSource demand-only rewarded videos. Each load claims an instance ID in a process-wide
 * map, so one shared SDK listener can route callbacks back to the ad that owns the ID.
 * loadInternal gets the instance ID from IronSourceHelper, applies targeting, and asks Loader to
 * claim and load it; showInternal and the listener work from that ID. unloadInternal, which also
 * runs when the ad closes, releases the claim so the ID can be loaded again.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.IronSourceHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal class IronSourceRewardedVideo : RewardedVideoAd() {
    /**
     * Set only when this object has claimed the ID, so unloading never frees an entry that belongs
     * to another ad.
     */
    private var instanceId: String? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // An Error result fails the load with the helper's message and returns false.
        val instanceId = when (val result = IronSourceHelper.initAndExtractInstanceId(activity, adId)) {
            is ActionResult.Error -> {
                notifyListenerThatAdFailedToLoad(result.message)
                return false
            }

            is ActionResult.Success -> result.value
        }

        IronSourceHelper.setupTargeting(targetingInformation, info)
        val isLoadCalled = Loader.loadRV(activity, instanceId, this)
        if (isLoadCalled) {
            this.instanceId = instanceId
        }
        return isLoadCalled
    }

    override fun showInternal(): Boolean = if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
        IronSource.showISDemandOnlyRewardedVideo(instanceId)
        true
    } else {
        false
    }

    override fun unloadInternal() {
        instanceId?.let { Loader.unload(it) }
        instanceId = null
    }

    private object Loader {

        fun loadRV(activity: Activity, instanceId: String, ironSourceRewardedVideo: IronSourceRewardedVideo): Boolean {
            // Only one ad can hold an instance ID at a time; a second load of the same ID fails
            // until the first ad is unloaded.
            if (usedInstances[instanceId] != null) {
                ironSourceRewardedVideo.notifyListenerThatAdFailedToLoad("ironSource RV ad already in use for instanceId: $instanceId")
                return false
            }

            usedInstances[instanceId] = ironSourceRewardedVideo
            // If ironSource already has a video ready for this ID, the load is reported as done at
            // once without a new request; otherwise the result arrives through ironSourceListener.
            // Both paths return true.
            return if (IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                ironSourceRewardedVideo.notifyListenerThatAdWasLoaded()
                true
            } else {
                IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
                true
            }
        }

        fun unload(instanceId: String) {
            usedInstances.remove(instanceId)
        }
    }

    companion object {
        /**
         * Shared by every IronSourceRewardedVideo; maps each instance ID to the ad that claimed
         * it.
         */
        private val usedInstances: MutableMap<String, IronSourceRewardedVideo> = mutableMapOf()

        private val ironSourceListener = object : ISDemandOnlyRewardedVideoListener {
            override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
                usedInstances[instanceId]?.notifyListenerThatAdWasLoaded()
            }

            override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError?) {
                usedInstances[instanceId]?.notifyListenerThatAdFailedToLoad(error?.errorMessage)
            }

            override fun onRewardedVideoAdOpened(instanceId: String) {
                usedInstances[instanceId]?.notifyListenerPauseForAd()
                usedInstances[instanceId]?.notifyListenerThatAdIsShown()
            }

            override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError?) {
                Logger.error("Failed to show ad for instanceId: $instanceId, error: $error")
                // A show failure is reported as a dismissal, and the claim stays in place until
                // unload.
                usedInstances[instanceId]?.fallbackNotifyListenerThatAdWasDismissed()
            }

            override fun onRewardedVideoAdClicked(instanceId: String) {
                usedInstances[instanceId]?.notifyListenerThatAdWasClicked()
            }

            override fun onRewardedVideoAdRewarded(instanceId: String) {
                // ironSource passes no reward details here, so the incentive is reported with
                // null.
                usedInstances[instanceId]?.notifyListenerThatUserEarnedIncentive(null)
            }

            override fun onRewardedVideoAdClosed(instanceId: String) {
                // Closing reports the dismissal and frees the instance for the next load.
                usedInstances[instanceId]?.fallbackNotifyListenerThatAdWasDismissed()
                // This must come after the dismissal: unloadInternal removes the map entry, so any
                // later lookup for this ID would find nothing.
                usedInstances[instanceId]?.unloadInternal()
            }
        }

        init {
            // Registered once for the class, so every load shares this single listener.
            IronSource.setISDemandOnlyRewardedVideoListener(ironSourceListener)
        }
    }
}
