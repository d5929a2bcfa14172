package com.melnoto.sdk.request2

import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize

/**
 * A task object for building a banner ad request and sending it to the ad server.
 */
class BidRequestTask(
    private val sender: AdRequester,
    private val configuration: RTBBannerRequestConfiguration,
    private val size: RTBBannerSize,
    private val extras: Map<String, String>?
) : () -> Unit {
    override fun invoke() {
        val requestParams = AdRequestSender.createBidRequest(configuration).apply {
            bannerWidth = size.width
            bannerHeight = size.height
        }
        // Extras are added after the generated parameters, so an extra with the same key replaces
        // the generated value.
        sender.sendRequest(AdRequest().apply {
            params = requestParams.toMap()
            if (!extras.isNullOrEmpty()) {
                params.putAll(extras)
            }
        })
    }
}
