/*
 * Maps the Google SDK's AdValue precision codes onto AATKit's precision enum, so every Google
 * adapter reports price precision the same way.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import com.google.android.gms.ads.AdValue
import com.taltator.addapptr.PriceInfo

/**
 * What the Google networks' adapters share.
 */
internal object GoogleHelper {
    /** The SDK's AdValue precision as AATKit's. */
    fun aatKitPrecisionFrom(precisionType: Int): PriceInfo.PrecisionType = when (precisionType) {
        AdValue.PrecisionType.ESTIMATED -> PriceInfo.PrecisionType.ESTIMATED
        AdValue.PrecisionType.PUBLISHER_PROVIDED -> PriceInfo.PrecisionType.PUBLISHER_PROVIDED
        // PRECISE becomes EXACT; any code not listed here becomes UNKNOWN.
        AdValue.PrecisionType.PRECISE -> PriceInfo.PrecisionType.EXACT
        else -> PriceInfo.PrecisionType.UNKNOWN
    }
}
