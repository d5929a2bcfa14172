/*
 * Receives callbacks from the DSP adapters and forwards them to the AdLoader's delegate. Each call
 * passes along the network name that the adapter reports. Receiving an ad counts as a load only
 * when the adapter has a banner view and the loader still holds a response.
 */
package com.melnoto.sdk.loader

import android.util.Log
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol

internal class DspBannerDelegateAdapter(private val loader: AdLoader): RTBDSPBannerDelegate {
    /**
     * The adapter's own error message is forwarded unchanged, together with its network name.
     */
    override fun dspAdViewDidFailToReceiveAd(ad : RTBDSPBannerProtocol, errorMessage : String, networkName : String) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "error: $errorMessage - for DSP adapter with name: $networkName"))
        }

        loader.handler.post {
            loader.delegate.loaderDidFailToLoad(errorMessage, networkName)
        }
    }

    /**
     * Pause, click and resume all follow one pattern: a debug log, then the matching delegate call
     * posted on the handler. The ad argument is not used.
     */
    override fun dspAdViewDidPauseForAd(ad : RTBDSPBannerProtocol, networkName : String) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "for DSP adapter with name: $networkName"))
        }

        loader.handler.post {
            loader.delegate.dspDidPauseForAd(networkName)
        }
    }

    /**
     * This is the response that AdRequestCallback stored on success; it is null after a request
     * failure.
     */
    override fun dspAdViewDidReceiveAd(ad : RTBDSPBannerProtocol, networkName: String) {
        val view = ad.bannerView
        val response = loader.response

        // The load is reported with the adapter's networkName, not the loader's sdkName.
        if (view != null && response != null) {
            loader.handler.post {
                loader.delegate.loaderDidLoad(response, networkName)
            }
        } else {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "Failed to get the banner ad view from the DSP adapter with name: $networkName"))
            }
            loader.delegate.loaderDidFailToLoad("Failed to get the ad view!", networkName)
        }
    }

    override fun dspAdViewDidRecordClick(ad : RTBDSPBannerProtocol, networkName: String) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "for DSP adapter with name: $networkName"))
        }

        loader.handler.post {
            loader.delegate.dspDidRecordClick(networkName)
        }
    }

    override fun dspAdViewDidResumeAfterAd(ad : RTBDSPBannerProtocol, networkName: String) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "for DSP adapter with name: $networkName"))
        }

        loader.handler.post {
            loader.delegate.dspDidResumeAfterAd(networkName)
        }
    }
}
