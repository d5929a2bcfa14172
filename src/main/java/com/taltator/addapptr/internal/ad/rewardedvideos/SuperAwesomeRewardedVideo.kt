/*
 * Loads and shows a SuperAwesome rewarded video through the static SAVideoAd API, with a companion
 * flag so that only one instance can hold it at a time. loadInternal checks the flag and asks
 * SuperAwesomeHelper for a placement id. It then claims the flag, applies the configured options,
 * registers a listener and starts the load. The load result arrives later through that listener,
 * which turns SAEvents into base-class notifications. showInternal plays only when the SDK reports
 * an ad for the stored placement, and unloadInternal frees the flag and removes the ad, so every
 * load that succeeds needs a matching unload.
 */
package com.taltator.addapptr.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.addapptr.SuperAwesomeOptions
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAVideoAd

@Suppress("EmptyClassBlock")
internal class SuperAwesomeRewardedVideo : RewardedVideoAd() {

    companion object {
        // SAVideoAd is static, so only one rewarded video can be in use at a time
        private var rewardedVideoInUse = false
    }

    /**
     * Set only when a load has started and cleared by unload; while it is null, showInternal
     * returns false and unloadInternal leaves the shared flag alone.
     */
    private var placementId: Int? = null

    override fun loadInternal(
        activity: Activity,
        adId: String,
        waterfallId: String
    ): Boolean =
        if (rewardedVideoInUse) {
            // The load is refused before the SDK is touched, so a second instance cannot replace
            // the listener or settings of the one that holds the static player.
            notifyListenerThatAdFailedToLoad("SuperAwesome rewarded video ad already in use")
            false
        } else {
            when (val result = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)) {
                is ActionResult.Error -> {
                    notifyListenerThatAdFailedToLoad(result.message)
                    false
                }

                is ActionResult.Success -> {
                    // The flag is claimed before the load result is known and stays set, even
                    // after a failure event, until unloadInternal runs.
                    rewardedVideoInUse = true
                    placementId = result.value
                    // The production configuration has to be set manually.
                    SAVideoAd.setConfigurationProduction()
                    // Each option is applied only when it is non-null, so an unset option keeps
                    // whatever value the static SDK already holds, including one set by an earlier
                    // load.
                    AdNetworkConfigurationsHelper.getAdNetworkOptions()?.superAwesomeOptions?.rewardedVideoOptionsOptions?.also { options ->
                        options.bumperPageCustomAppName?.let {
                            SABumperPage.overrideName(it)
                        }
                        options.bumperPageLogo?.let {
                            SABumperPage.overrideLogo(it)
                        }
                        options.parentalGateEnabled?.let { SAVideoAd.setParentalGate(it) }
                        options.bumperPageEnabled?.let { SAVideoAd.setBumperPage(it) }
                        options.orientation?.let { orientation ->
                            when (orientation) {
                                SuperAwesomeOptions.Orientation.PORTRAIT -> SAVideoAd.setOrientationPortrait()
                                SuperAwesomeOptions.Orientation.LANDSCAPE -> SAVideoAd.setOrientationLandscape()
                                SuperAwesomeOptions.Orientation.ANY -> SAVideoAd.setOrientationAny()
                            }
                        }
                        options.closeButtonState?.let { state ->
                            when (state) {
                                SuperAwesomeOptions.CloseButtonState.ENABLED -> SAVideoAd.enableCloseButton()
                                SuperAwesomeOptions.CloseButtonState.DISABLED -> SAVideoAd.disableCloseButton()
                                SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY -> SAVideoAd.enableCloseButtonNoDelay()
                            }
                        }
                        options.closeButtonAtEnd?.let { SAVideoAd.setCloseAtEnd(it) }
                        options.smallClickEnabled?.let { SAVideoAd.setSmallClick(it) }
                        options.closeButtonWarningEnabled?.let { SAVideoAd.setCloseButtonWarning(it) }
                    }
                    // The listener is registered before load so that this load's loaded or failure
                    // events reach this instance.
                    SAVideoAd.setListener(createSAInterface())
                    SAVideoAd.load(
                        result.value,
                        activity,
                        targetingInformation?.userTargeting?.userID,
                        targetingInformation?.keywordTargetingMap
                    )
                    // True only means the request was started; success or failure is reported
                    // later through the listener.
                    true
                }
            }

        }

    override fun showInternal(): Boolean {
        placementId?.let { id ->
            return if (SAVideoAd.hasAdAvailable(id)) {
                SAVideoAd.play(id, activity)
                // Pause and shown are reported as soon as play is called, not from an SDK event.
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                true
            } else {
                false
            }
        }
        return false
    }

    override fun unloadInternal() {
        // The flag is released only if this instance stored a placement id, so unloading an
        // instance that was refused or failed before claiming the flag cannot free a flag held by
        // another instance.
        placementId?.let {
            rewardedVideoInUse = false
        }
        placementId?.let { SAVideoAd.removeAd(it) }
        placementId = null
    }

    private fun createSAInterface(): SAInterface =
        SAInterface { _, saEvent ->
            when (saEvent) {
                SAEvent.adLoaded -> notifyListenerThatAdWasLoaded()
                SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad("Failed to Load")
                SAEvent.adClicked -> notifyListenerThatAdWasClicked()
                SAEvent.adFailedToShow -> notifyListenerThatAdFailedToLoad("Failed to Show")
                // The end of the video counts as the reward, and no reward details are passed.
                SAEvent.adEnded -> notifyListenerThatUserEarnedIncentive(null)
                SAEvent.adEmpty -> notifyListenerThatAdFailedToLoad("Ad Empty response.")
                else  -> {}
            }
        }
}
