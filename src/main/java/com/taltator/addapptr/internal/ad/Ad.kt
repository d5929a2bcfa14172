package com.taltator.addapptr.internal.ad

import android.app.Activity
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.PriceInfo
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import java.util.UUID

/**
 * One ad of one network, loaded through its adapter: it keeps the config, activity and targeting
 * of the load and reports what the network tells it to the listener of whoever loaded it.
 */
abstract class Ad {
    /** A price the network gave for the loaded ad. */
    class Price(val value: Double, val currency: PriceInfo.Currency)

    /** The seller's account with the ad exchange. */
    class SupplyChainData(val accountId: String)

    /** Who loads an ad hears of it here, on the main thread. */
    interface Listener {
        fun onLoaded(ad: Ad)
        fun onFailedToLoad(ad: Ad, error: String?)
        fun onClicked(ad: Ad) {}
        fun onPauseForAd(ad: Ad) {}
        fun onShown(ad: Ad) {}
        fun onDismissed(ad: Ad) {}
        fun onUserEarnedIncentive(ad: Ad, reward: AATKitReward?) {}
        fun onNetworkImpression(ad: Ad, impression: AATKitNetworkImpression) {}
    }

    /**
     * Reading config or activity before the first load throws.
     */
    lateinit var config: AdConfig
        private set
    lateinit var activity: Activity
        private set
    var targetingInformation: TargetingInformation? = null
        private set
    var listener: Listener? = null
    /** Who sells the ad space, where the rules name a seller. */
    var supplyChainData: SupplyChainData? = null
    /** The ad took over the app (a fullscreen ad showed, or a click left it) and has not given it back. */
    private var pausedForAd = false

    /**
     * Loads the config's key with the adapter; false when the load could not start (the listener
     * has heard why, or hears it now).
     */
    fun load(activity: Activity, config: AdConfig, targetingInformation: TargetingInformation?, listener: Listener?, size: BannerSize? = null): Boolean {
        // These are set before loadWith, because the adapter reads config and activity, and
        // reports made during the call need the listener.
        this.activity = activity
        this.config = config
        this.targetingInformation = targetingInformation
        this.listener = listener
        // An exception from the adapter reaches the listener as a failure to load, and load
        // returns false.
        return try {
            // Each load gets a new waterfall id.
            loadWith(size, UUID.randomUUID().toString())
        } catch (e: Exception) {
            Logger.e(this, "Loading ${config.network} failed", e)
            notifyListenerThatAdFailedToLoad(e.message)
            false
        }
    }

    protected abstract fun loadWith(size: BannerSize?, waterfallId: String): Boolean

    /** Drops the network's ad; the listener hears nothing more. */
    fun unload() {
        // The listener is cleared first, so callbacks raised while the adapter tears down are not
        // heard.
        listener = null
        unloadInternal()
    }

    open fun unloadInternal() {}

    open fun pause() {}

    /** The app is back: an ad that took it over has been dismissed. */
    open fun resume(activity: Activity) {
        this.activity = activity
        // The dismissal is reported here where the network did not report it.
        fallbackNotifyListenerThatAdWasDismissed()
    }

    fun notifyListenerThatAdWasLoaded() {
        listener?.onLoaded(this)
    }

    fun notifyListenerThatAdFailedToLoad(error: String?) {
        listener?.onFailedToLoad(this, error)
    }

    fun notifyListenerThatAdWasClicked() {
        listener?.onClicked(this)
    }

    fun notifyListenerPauseForAd() {
        // Set even without a listener, so the later dismissal is still matched to this pause.
        pausedForAd = true
        listener?.onPauseForAd(this)
    }

    fun notifyListenerThatAdIsShown() {
        listener?.onShown(this)
    }

    /** Reports the dismissal of an ad that took over the app once, whether the network or the app's return tells it first. */
    fun fallbackNotifyListenerThatAdWasDismissed() {
        // Without an earlier pause there is nothing to dismiss; clearing the flag makes the second
        // report a no-op.
        if (!pausedForAd) return
        pausedForAd = false
        listener?.onDismissed(this)
    }

    fun notifyListenerNetworkImpression(impression: AATKitNetworkImpression) {
        listener?.onNetworkImpression(this, impression)
    }

    fun notifyListenerThatUserEarnedIncentive(reward: AATKitReward?) {
        listener?.onUserEarnedIncentive(this, reward)
    }
}
