/*
 * Adapts the SuperAwesome interstitial SDK to the FullscreenAd lifecycle. Load initialises the SDK
 * through the helper and takes a placement id from it. It then pushes the configured interstitial
 * options into the SDK's class-level settings, installs an event listener and requests an ad. Show
 * plays the ad only when the SDK reports one for that placement, and unload releases the claim. A
 * companion flag stops a second instance from loading while one holds the shared SDK state.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import com.taltator.addapptr.SuperAwesomeOptions
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.SuperAwesomeHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper

import tv.superawesome.lib.sabumperpage.SABumperPage
import tv.superawesome.sdk.publisher.SAEvent
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.SAInterstitialAd

internal class SuperAwesomeFullscreen : FullscreenAd() {

    /**
     * Set only by a successful load and cleared by unload; non-null marks this instance as the
     * holder of the shared in-use flag.
     */
    private var placementId: Int? = null

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // SAInterstitialAd is driven through class-level calls, so a second concurrent load would
        // overwrite the first one's listener and settings.
        if (fullscreenInUse) {
            notifyListenerThatAdFailedToLoad("SuperAwesome fullscreen ad already in use")
            return false
        }

        // On Error the failure is notified and control falls through to return false; on Success
        // the flag is claimed before any SDK call.
        when (val actionResult = SuperAwesomeHelper.initAndExtractPlacementId(activity, adId)) {
            is ActionResult.Error -> notifyListenerThatAdFailedToLoad(actionResult.message)
            is ActionResult.Success -> {
                fullscreenInUse = true
                placementId = actionResult.value

                SAInterstitialAd.setConfigurationProduction()

                // options
                AdNetworkConfigurationsHelper.getAdNetworkOptions()?.superAwesomeOptions?.apply {
                    interstitialAdOptions?.bumperPageCustomAppName?.let { SABumperPage.overrideName(it) }
                    interstitialAdOptions?.bumperPageLogo?.let { SABumperPage.overrideLogo(it) }
                    interstitialAdOptions?.parentalGateEnabled?.let { SAInterstitialAd.setParentalGate(it) }
                    interstitialAdOptions?.bumperPageEnabled?.let { SAInterstitialAd.setBumperPage(it) }
                    interstitialAdOptions?.orientation?.let {
                        when (it) {
                            SuperAwesomeOptions.Orientation.PORTRAIT -> SAInterstitialAd.setOrientationPortrait()
                            SuperAwesomeOptions.Orientation.LANDSCAPE -> SAInterstitialAd.setOrientationLandscape()
                            SuperAwesomeOptions.Orientation.ANY -> SAInterstitialAd.setOrientationAny()
                        }
                    }
                    // Only these two states trigger a call; any other state leaves the close
                    // button setting untouched.
                    interstitialAdOptions?.closeButtonState?.let {
                        when (it) {
                            SuperAwesomeOptions.CloseButtonState.ENABLED -> SAInterstitialAd.enableCloseButton()
                            SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY -> SAInterstitialAd.enableCloseButtonNoDelay()
                            else -> {}
                        }
                    }
                }

                // set listener
                SAInterstitialAd.setListener(createSAInterface())
                // load the ad
                SAInterstitialAd.load(actionResult.value, activity, targetingInformation?.userTargeting?.userID, targetingInformation?.keywordTargetingMap)
                // True means the request was issued; the load outcome arrives later through the
                // listener.
                return true
            }
        }
        return false
    }

    override fun showInternal(): Boolean {
        // Without a successful load, or with no ad available yet, this returns false and notifies
        // nothing.
        placementId?.let {
            if (SAInterstitialAd.hasAdAvailable(it)) {
                SAInterstitialAd.play(it, activity)
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                return true
            }
        }
        return false
    }

    override fun unloadInternal() {
        // An instance whose load was rejected or failed has a null id, so it cannot clear a flag
        // claimed by another instance.
        if (placementId != null) {
            fullscreenInUse = false
        }
        placementId = null
    }

    private fun createSAInterface(): SAInterface {
        // The first callback argument is ignored; events not listed here produce no notification.
        return SAInterface { _, saEvent ->
            when (saEvent) {
                SAEvent.adLoaded -> notifyListenerThatAdWasLoaded()
                SAEvent.adFailedToLoad -> notifyListenerThatAdFailedToLoad("Failed to Load")
                SAEvent.adClicked -> notifyListenerThatAdWasClicked()
                // Show failures are reported through the load-failure callback, told apart only by
                // the message.
                SAEvent.adFailedToShow -> notifyListenerThatAdFailedToLoad("Failed to Show")
                SAEvent.adEmpty -> notifyListenerThatAdFailedToLoad("Ad Empty response.")
                else -> {}
            }
        }
    }

    companion object {
        private var fullscreenInUse = false
    }
}
