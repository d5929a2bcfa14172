package com.taltator.addapptr

/**
 * The revenue a network reports for one impression.
 */
class AATKitNetworkImpression(val revenue: Double, val currency: String, val precision: PriceInfo.PrecisionType)
