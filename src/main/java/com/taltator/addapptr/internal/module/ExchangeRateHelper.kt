package com.taltator.addapptr.internal.module

import com.taltator.addapptr.PriceInfo

/**
 * Helper class for managing currency exchange rates
 */
internal object ExchangeRateHelper {
    /**
     * Map containing exchange rate rules for various currencies
     */
    var exchangeRateRules: MutableMap<PriceInfo.Currency, Double>? = null
}
