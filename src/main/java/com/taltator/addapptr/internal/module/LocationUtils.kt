package com.taltator.addapptr.internal.module

import android.location.Location
import com.melnoto.sdk.info.LocationProvider
import com.taltator.addapptr.AATKit

/**
 * The device location that networks may be given, only while geo tracking is enabled.
 */
object LocationUtils {
    /**
     * Off by default, so getLocation returns null until the app turns this on.
     */
    var isGeoTrackingEnabled = false

    /** The newest last known fix, read as the RTB SDK reads it, or null. */
    fun getLocation(): Location? =
        if (isGeoTrackingEnabled) AATKit.application?.let { LocationProvider.lastKnownLocation(it) } else null
}
