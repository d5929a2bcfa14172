package com.taltator.addapptr.internal.module

import com.melnoto.sdk.consent.BannerRequestQueue

/** The device's advertising id, as the RTB SDK's lookup found it, or null. */
internal object AdvertisingIdHelper {
    /**
     * Read on every call, never cached here.
     */
    fun getAdvertisingIdString(): String? = BannerRequestQueue.advertisingId
}
