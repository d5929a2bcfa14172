/*
 * Wraps a Tappx interstitial in the FullscreenAd lifecycle. Load initialises Tappx, builds a fresh
 * interstitial with auto-show turned off, attaches a listener and requests an ad built from the
 * targeting information. Show plays the ad only once it is ready, and unload destroys it. Load
 * results and clicks reach the base listener through the callbacks.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity

import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxInterstitial
import com.tappx.sdk.android.TappxInterstitialListener

class TappxFullscreen : FullscreenAd() {
    /**
     * Null before load and after unload; replaced on every load.
     */
    var tappxInterstitial: TappxInterstitial? = null

    override fun showInternal(): Boolean {
        val interstitial = tappxInterstitial
        // Covers not loaded, already unloaded, or still loading; each returns false without
        // notifying.
        if (interstitial == null || !interstitial.isReady) {
            return false
        }

        interstitial.show()
        notifyListenerPauseForAd()
        notifyListenerThatAdIsShown()
        return true
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // An init failure returns false here without any failure notification from this class.
        if (!TappxHelper.init(activity, adId)) {
            return false
        }
        // create the TappxInterstitial object
        tappxInterstitial = TappxInterstitial(activity, adId)
        // set autoshow when ready false
        tappxInterstitial?.autoShowWhenReady = false
        // The listener is attached before loadAd so the load callbacks have somewhere to go.
        tappxInterstitial?.setListener(createTappxInterstitialListener())
        tappxInterstitial?.loadAd(TappxHelper.createAdRequest(targetingInformation))
        return true
    }

    override fun unloadInternal() {
        tappxInterstitial?.destroy()
        tappxInterstitial = null
    }

    private fun createTappxInterstitialListener() = object : TappxInterstitialListener {
        override fun onInterstitialLoaded(interstitial: TappxInterstitial?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onInterstitialLoadFailed(interstitial: TappxInterstitial?, error: TappxAdError?) {
            // A null error yields the text "null" as the message.
            notifyListenerThatAdFailedToLoad(error.toString())
        }

        // No notification here because showInternal already reports the shown state.
        override fun onInterstitialShown(interstitial: TappxInterstitial?) = Unit

        override fun onInterstitialClicked(interstitial: TappxInterstitial?) {
            notifyListenerThatAdWasClicked()
        }

        override fun onInterstitialDismissed(interstitial: TappxInterstitial?) = Unit
    }
}
