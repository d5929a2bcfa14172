package com.melnoto.sdk.response

import java.io.Serializable

/**
 * Serializable so a whole response can be stored or passed as one value; adCreative and the
 * tracking URLs are var and can be replaced after parsing.
 */
data class RTBResponse(
        val placementId: Int,
        var adCreative: String,
        val width: Int?,
        val height: Int?,
        val deal: String?,
        val pricingCPM: Float,
        val bidder: String?,
        val closeButtonDelay: Int,
        var impressionUrl: String?,
        var clickUrl: String?,
        val creativeId: String?,
        val campaignId: String?
) : Serializable {
    /** The text (creative or tracking URL) with its price macro filled in, e.g. "${AUCTION_PRICE}" as "1.5". */
    fun withPrice(text: String): String = text.replace("\${AUCTION_PRICE}", pricingCPM.toString())
}
