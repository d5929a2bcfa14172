/*
 * Stand-in for the VISX SDK (an ad network's, which is not here), with only the members VisxAd calls:
 * a manager asks the ad server stand-in whether its ad unit has an ad, through adserver.NetworkFill,
 * and answers its callbacks; its ad is a plain container of the ad size, one solid colour with
 * "VISX" on it.
 */
package com.zendelia.visx.sdk.adview.tracker

import com.zendelia.visx.sdk.VisxAdManager

/** What a VisxAdManager tells of its ad; every callback does nothing unless overridden. */
abstract class VisxCallbacks {
    open fun onAdRequestStarted(visxAdManager: VisxAdManager) {}
    open fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {}
    open fun onAdLoadingStarted(visxAdManager: VisxAdManager) {}
    open fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {}
    open fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, shouldRefresh: Boolean) {}
    open fun onAdSizeChanged(width: Int, height: Int) {}
    open fun onAdViewable() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
    open fun onAdResumeApplication() {}
    open fun onAdClosed() {}
    open fun onEffectChange(effect: String) {}
    open fun onInterstitialWillBeClosed() {}
    open fun onInterstitialClosed() {}
    open fun onLandingPageOpened(inExternalBrowser: Boolean) {}
    open fun onLandingPageClosed() {}
    open fun onVideoFinished() {}
}
