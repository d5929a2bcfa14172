package com.melnoto.sdk.request2

import com.melnoto.sdk.RTBAbstractRequestConfiguration
import com.melnoto.sdk.network.NetworkRequest
import com.melnoto.sdk.network.NetworkTag
import com.melnoto.sdk.network.RequestContext
import com.melnoto.sdk.request.RequestParams

/**
 * Base class for sending ad requests to the ad server.
 */
abstract class AdRequestSender {
    var listener: BannerRequestListener? = null
    val client = NetworkTag()

    /**
     * Sends the parameters of [request] to the ad server.
     */
    fun sendRequest(request: AdRequest) {
        // The handler reads listener only when the result arrives, so a listener set after sending
        // still receives it.
        val completion = RequestResultHandler(this)
        NetworkRequest("https://node1-rtb.adserver.example/", request.params, RequestContext(client, completion, request))
    }

    companion object {
        /**
         * Creates the request parameters and fills them out with values provided by [configuration].
         */
        @JvmStatic
        @Suppress("SpellCheckingInspection")
        fun createBidRequest(configuration: RTBAbstractRequestConfiguration): RequestParams {
            // Targeting fields stay null when userTargeting is null, and an empty keyword list
            // gives empty userKeywords.
            return RequestParams(configuration.placementId, configuration.bundleId).apply {
                bidFloor = configuration.bidFloor
                sellerId = configuration.sellerId
                userKeywords = configuration.userTargeting?.keywords?.joinToString(",")
                userGender = configuration.userTargeting?.gender?.value
                userYearOfBirth = configuration.userTargeting?.yearOfBirth
                userIdentifier = configuration.userTargeting?.userID
            }
        }
    }
}
