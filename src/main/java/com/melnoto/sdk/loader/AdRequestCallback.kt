/*
 * Handles the result of the bid request for an AdLoader. A failure clears the stored response and
 * reports the error. A success stores the response and looks for the DSP adapter whose bidderName
 * matches the response's bidder. If one matches, that adapter gets the creative, and the delegate
 * hears of the load later through DspBannerDelegateAdapter. With no match, the load is reported to
 * the delegate straight away.
 */
package com.melnoto.sdk.loader

import android.util.Log
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.request2.BannerRequestListener
import com.melnoto.sdk.response.RTBResponse

internal class AdRequestCallback(private val loader: AdLoader) : BannerRequestListener {
    override fun requestDidFail(errorMessage : String) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "Failure: $errorMessage"))
        }

        // Cleared so that a later dspAdViewDidReceiveAd finds no response and reports a failure
        // instead of a load.
        loader.response = null
        loader.handler.post {
            loader.delegate.loaderDidFailToLoad(errorMessage, loader.sdkName)
        }
    }

    override fun requestDidSuccess(response : RTBResponse) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "Ad request success!"))
        }

        // Stored before the lookup, because findMatchingProtocol compares the adapters against
        // loader.response.
        loader.response = response
        val matchingBidder = loader.findMatchingProtocol()

        if (matchingBidder != null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "Will pass the ad to ${response.bidder}"))
            }

            // Ensure that price is included into the impression URL that the DSP adapter gets
            val viewUrl = response.impressionUrl?.let { response.withPrice(it) }

            // Pass the ad to the DSP adapter
            loader.handler.post {
                matchingBidder.renderCreative(
                    response.adCreative,
                    RTBBidderExtraInfo(response.clickUrl, viewUrl)
                )
            }

        } else {
            loader.handler.post {
                loader.delegate.loaderDidLoad(response, loader.sdkName)
            }
        }
    }
}
