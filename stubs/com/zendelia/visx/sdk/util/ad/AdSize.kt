/*
 * Stand-in for the VISX SDK (an ad network's, which is not here), with only the members VisxAd calls:
 * a manager asks the ad server stand-in whether its ad unit has an ad, through adserver.NetworkFill,
 * and answers its callbacks; its ad is a plain container of the ad size, one solid colour with
 * "VISX" on it.
 */
package com.zendelia.visx.sdk.util.ad

import android.util.Size

enum class PlacementType { INLINE, INTERSTITIAL }

/** An ad's size in dp and where it shows. */
class AdSize(val size: Size, val placementType: PlacementType) {
    companion object {
        @JvmField
        val INTERSTITIAL_320x480 = AdSize(Size(320, 480), PlacementType.INTERSTITIAL)
    }
}
