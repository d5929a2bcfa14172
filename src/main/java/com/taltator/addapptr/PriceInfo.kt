package com.taltator.addapptr

/**
 * Class containing information about the price of the last loaded ad.
 * @property price The price in USD or EUR.
 * @property currency The currency in which the price is denominated (or .unknown when the winning partner does not send the value).
 * @property precisionType Current precision level of creative price (or price could not
 * be resolved by AdKing).
 */

class PriceInfo(
    val price: Double, // The price in USD or EUR.
    val currency: Currency, //The currency in which the price is denominated (or .unknown when the winning partner does not send the value).
    val precisionType: PrecisionType, //Current precision level of creative price (or price could not be resolved by AdKing).
) {

    /**
     * UNKNOWN is the value used when the winning partner sends no currency, so price cannot be
     * read as USD or EUR.
     */
    enum class Currency {
        UNKNOWN, EUR, USD
    }

    /**
     * UNKNOWN marks a price that could not be resolved; the other values rank how far the price
     * can be trusted.
     */
    enum class PrecisionType {
        UNKNOWN, ESTIMATED, FLOOR_PRICE, PUBLISHER_PROVIDED, EXACT
    }

    override fun toString(): String {
        return "PriceInfo(price=$price, currency=$currency, precisionType=$precisionType)"
    }
}
