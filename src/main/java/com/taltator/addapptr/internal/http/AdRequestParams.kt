package com.taltator.addapptr.internal.http

import android.os.Build
import com.taltator.addapptr.AATKit

/**
 * What the SDK tells the ad server about the app and the device.
 */
internal object AdRequestParams {
    /** The app's bundle id. */
    fun getAppID(): String = AATKit.application?.packageName ?: ""

    /**
     * Read once, on the first use of the object.
     */
    val model: String = Build.MODEL

    /** The bundle id to test with instead of the app's, where set. */
    var testAppBundle: String? = null

    /** The test id to load test ads with; 0 for none. */
    var testAppId: Int = 0
}
