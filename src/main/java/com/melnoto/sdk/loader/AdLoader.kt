package com.melnoto.sdk.loader

import android.os.Handler
import android.os.Looper
import com.melnoto.sdk.RTBDSPSignalCollector
import com.melnoto.sdk.timer.LogTagProvider
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import com.melnoto.sdk.request2.AdRequester
import com.melnoto.sdk.response.RTBResponse

/**
 * Holds the state of an ad request: the requester, the signal collector, the DSP adapters and
 * the bid response, which is passed to the matching DSP adapter if a DSP adapter should handle
 * the ad rendering.
 */
internal class AdLoader(val delegate: AdLoaderListener) {
    /**
     * All loader callbacks reach this object, so its response and bidders fields are shared by the
     * request and adapter callbacks.
     */
    val logger: LogTagProvider = LogTagProvider { "RTBAdLoader" }
    val sdkName = "Gravite"

    val requester = AdRequester()
    val signalCollector = RTBDSPSignalCollector()

    val handler = Handler(Looper.getMainLooper())
    var bidders: List<RTBDSPBannerProtocol>? = null
    /**
     * Set on request success and cleared on failure; it is null until the first answer arrives.
     */
    var response: RTBResponse? = null

    val dspDelegate: RTBDSPBannerDelegate = DspBannerDelegateAdapter(this)
    init {
        requester.listener = AdRequestCallback(this)
    }

    fun findMatchingProtocol(): RTBDSPBannerProtocol? {
        // Null if bidders was never set, if no response is stored, or if no adapter's bidderName
        // equals the response's bidder.
        return bidders?.firstOrNull { it.bidderName == response?.bidder }
    }
}
