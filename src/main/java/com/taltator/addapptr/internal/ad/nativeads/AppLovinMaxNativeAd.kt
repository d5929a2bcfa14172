/*
 * Loads one AppLovin MAX native ad for the NativeAd base and lets the SDK draw it. loadInternal
 * parses the ad id and starts SDK initialization, which runs asynchronously. When initialization
 * finishes, a loader is created whose listener stores the loaded MaxAd and passes load, failure
 * and click events to the base class. attachToLayout renders the stored ad through that same
 * loader, and unloadInternal destroys both the ad and the loader. The text and image getters
 * return null, so the layout is filled by the SDK render step, not by these getters.
 */
package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.module.Logger

class AppLovinMaxNativeAd : NativeAd() {
    private var isExpired = false
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    var nativeAd: MaxAd? = null

    override fun getImageUrl() = null

    override fun getIconUrl() = null

    override fun getTitle() = null

    override fun getDescription() = null

    override fun getCallToAction() = null

    override fun getAdvertiser() = null

    override fun isExpired() = isExpired

    /**
     * Becomes ready once onNativeAdLoaded stores an ad, and stops being ready when unloadInternal
     * clears it.
     */
    override fun isReady() = nativeAd != null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // The ad id holds the SDK key and the ad unit id, separated by colons: "key1:unit7" gives
        // sdkKey "key1" and adUnitId "unit7". Anything after the second part is ignored, and an id
        // with no colon takes the failure branch.
        val parts = adId.split(":")

        if (parts.size >= 2) {
            val sdkKey = parts[0]
            val adUnitId = parts[1]

            val initConfigBuilder = AppLovinSdkInitializationConfiguration.builder(sdkKey, activity)
            val initConfig = initConfigBuilder.setMediationProvider("max").build()

            val sdk = AppLovinSdk.getInstance(activity)
            val userTargeting = targetingInformation?.userTargeting
            userTargeting?.userID?.let { userID ->
                sdk.settings.setUserIdentifier(userID)
            }
            // Initialization finishes asynchronously, so loadInternal returns true before any
            // loader exists, and the result arrives later through the listener below.
            sdk.initialize(initConfig) {
                val loader = MaxNativeAdLoader(adUnitId, sdk, activity)
                loader.setNativeAdListener(object : MaxNativeAdListener() {
                    override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd) {
                        // Clean up any pre-existing native ad to prevent memory leaks.
                        nativeAd?.let {
                            // Before the new loader was stored, unloadInternal had already cleared
                            // any ad from an earlier loader, so an ad found here came from this
                            // same loader.
                            loader.destroy(it)
                        }

                        // Save ad for cleanup.
                        nativeAd = ad

                        notifyListenerThatAdWasLoaded()
                    }

                    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                        notifyListenerThatAdFailedToLoad(error.message)
                    }

                    override fun onNativeAdClicked(ad: MaxAd) {
                        notifyListenerPauseForAd()
                        notifyListenerThatAdWasClicked()
                    }
                })
                // The loader is stored only once init completes, so until then attachToLayout and
                // unloadInternal skip it via the isInitialized checks. A loader of an earlier load
                // destroys its own ad and itself first.
                if (::nativeAdLoader.isInitialized) unloadInternal()
                nativeAdLoader = loader

                loader.loadAd()
            }
            return true
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        AppLovinMaxNativeAd::class.java,
                        "Not enough arguments for AppLovinMax config! Check your network key configuration."
                    )
                )
            }
            // This failure is reported synchronously, unlike the results of a successful parse.
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
    }

    override fun attachToLayout(
        layout: ViewGroup,
        mainImageView: View?,
        iconView: View?,
        ctaView: View?
    ) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        if (::nativeAdLoader.isInitialized) {
            // The caller must pass a MaxNativeAdView as layout, otherwise the cast throws
            // ClassCastException; before initialization finishes, nothing is rendered.
            nativeAdLoader.render(layout as MaxNativeAdView, nativeAd)
        }
    }

    override fun unloadInternal() {
        super.unloadInternal()
        val ad = nativeAd
        // The ad is destroyed before its loader, and the isInitialized checks skip both steps when
        // no loader has been stored yet.
        if (ad != null && ::nativeAdLoader.isInitialized) {
            nativeAdLoader.destroy(ad)
        }
        if (::nativeAdLoader.isInitialized) {
            nativeAdLoader.destroy()
        }
        nativeAd = null
    }

    /**
     * Gives "creativeId:null" when no ad is loaded.
     */
    override fun getAdditionalInfo() = "creativeId:${nativeAd?.creativeId}"

    override fun getBrandingLogo(): View? = null
}
