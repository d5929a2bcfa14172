package com.melnoto.sdk.request2

import com.melnoto.sdk.RTBNativeAdRequestConfiguration

/**
 * Manages creating a native ad request and starting its network request.
 */
class NativeRequestAction(
    private val sender: NativeRequest,
    private val configuration: RTBNativeAdRequestConfiguration
) : () -> Unit {
    override fun invoke() {
        // Native requests carry no size and no extras, only the parameters taken from the
        // configuration.
        val requestParams = AdRequestSender.createBidRequest(configuration)
        sender.sendRequest(AdRequest().apply {
            params = requestParams.toMap()
        })
    }
}
