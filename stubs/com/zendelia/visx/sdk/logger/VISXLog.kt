/*
 * Stand-in for the VISX SDK (an ad network's, which is not here), with only the members VisxAd calls:
 * a manager asks the ad server stand-in whether its ad unit has an ad, through adserver.NetworkFill,
 * and answers its callbacks; its ad is a plain container of the ad size, one solid colour with
 * "VISX" on it.
 */
package com.zendelia.visx.sdk.logger

import android.util.Log

object VISXLog {
    @JvmStatic
    fun a(message: String) {
        Log.i("VISX_SDK", message)
    }
}
