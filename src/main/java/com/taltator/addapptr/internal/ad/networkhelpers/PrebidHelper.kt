package com.taltator.addapptr.internal.ad.networkhelpers

import com.taltator.addapptr.internal.SupportedNetworks

/** Whether the app holds the Prebid library. */
internal object PrebidHelper {
    /**
     * Evaluated once, on the first use of PrebidHelper.
     */
    val hasPrebidLibrary: Boolean = SupportedNetworks.hasClass("org.prebid.mobile.PrebidMobile")
}
