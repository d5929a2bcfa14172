/*
 * Turns a fullscreen configuration into a bid parameter map, merges in the extras, and passes the
 * AdRequest to the sender.
 */
package com.melnoto.sdk.request2

import com.melnoto.sdk.RTBFullscreenRequestConfiguration

/**
 * Manages creating a fullscreen ad request and starting its network request.
 */
class FullscreenRequestAction(
    private val sender: BannerRequest,
    private val configuration: RTBFullscreenRequestConfiguration,
    private val extras: Map<String, String>
) : () -> Unit {
    override fun invoke() {
        val requestParams = AdRequestSender.createBidRequest(configuration)
        sender.sendRequest(AdRequest().apply {
            params = requestParams.toMap()
            // Extras are merged only when non-empty, and a key already in params takes the extra's
            // value.
            if (!extras.isNullOrEmpty()) {
                params.putAll(extras)
            }
        })
    }
}
