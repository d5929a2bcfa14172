/*
 * Implements the banner request listener by logging each outcome under the banner provider's log
 * tag, then throwing NullPointerException in both callbacks.
 */
package com.melnoto.sdk

import com.melnoto.sdk.request2.BannerRequestListener
import com.melnoto.sdk.response.RTBResponse
import com.melnoto.sdk.timer.Logger

internal class TestAdRequestListener : BannerRequestListener {

    override fun requestDidFail(errorMessage: String) {
        Logger.d(RTBBannerAdProvider.logTag) { "Banner failed to load with error: $errorMessage" }
        throw NullPointerException()
    }

    override fun requestDidSuccess(response: RTBResponse) {
        // The bid is built with a null banner size and is used only in the log line.
        val bannerBid = RTBBannerBid(response, null)
        Logger.d(RTBBannerAdProvider.logTag) { "Banner did load with bid: $bannerBid" }
        throw NullPointerException()
    }
}
