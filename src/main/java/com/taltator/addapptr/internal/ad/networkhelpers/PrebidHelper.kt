package com.taltator.addapptr.internal.ad.networkhelpers

/** Whether the app holds the Prebid library. */
internal object PrebidHelper {
    val hasPrebidLibrary: Boolean = try {
        Class.forName("org.prebid.mobile.PrebidMobile", false, PrebidHelper::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
