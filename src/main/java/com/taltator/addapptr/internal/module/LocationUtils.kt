package com.taltator.addapptr.internal.module

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.taltator.addapptr.AATKit

/**
 * The device location that networks may be given, only while geo tracking is enabled.
 */
object LocationUtils {
    var isGeoTrackingEnabled = false

    /** The newest last known fix of the platform's providers, or null. */
    @SuppressLint("MissingPermission")
    fun getLocation(): Location? {
        if (!isGeoTrackingEnabled) return null
        val manager = AATKit.application?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}
