package com.melnoto.sdk.request2

import com.melnoto.sdk.network.NetworkBase
import com.melnoto.sdk.network.RequestFailure
import com.melnoto.sdk.network.RequestSuccess

/**
 * Handles the result of an ad request and notifies the listener about it.
 */
class RequestResultHandler(private val sender: AdRequestSender) : (NetworkBase) -> Unit {
    override fun invoke(result: NetworkBase) {
        // Any other result type is ignored, and with no listener set the result is dropped.
        when (result) {
            is RequestFailure -> sender.listener?.requestDidFail(result.error.message)
            is RequestSuccess -> sender.listener?.requestDidSuccess(result.responseBody)
        }
    }
}
