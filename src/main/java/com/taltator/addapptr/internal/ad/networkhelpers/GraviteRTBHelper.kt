/*
 * Parses a Gravite RTB key of the form bundle:placement into a ParsedKey with an Int placement id.
 * On success it also pushes the current geo-tracking and child-directed flags into RTBSDKManager.
 * It also converts AATKitGender values to RTBGender.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.util.Log
import com.taltator.addapptr.AATKitGender
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.melnoto.sdk.RTBGender
import com.melnoto.sdk.RTBSDKManager

internal object GraviteRTBHelper {

    data class ParsedKey(val bundleId: String, val placementId: Int)

    fun setUpAndParseKey(adId: String): ParsedKey? {
        /**
         * Plain string split: "com.app:42" gives ParsedKey("com.app", 42), and parts after the
         * second are ignored.
         */
        val adIdParts = adId.split(":")
        if (adIdParts.size >= 2) {
            val (bundleId, placementIdString) = adIdParts

            // A non-numeric placement such as "abc" logs a warning and returns null before any
            // RTBSDKManager flag is set.
            val placementId = try {
                placementIdString.toInt()
            } catch (e: NumberFormatException) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(Log.WARN, Logger.formatMessage(this, "Error parsing key for Gravite RTB"), e)
                }
                return null
            }

            RTBSDKManager.setUseGeoLocation(LocationUtils.isGeoTrackingEnabled)
            RTBSDKManager.setChildDirected(ChildNetworkStopList.isChildDirected)

            return ParsedKey(bundleId, placementId)
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        this,
                        "Not enough arguments for Gravite RTB config! Check your network key configuration."
                    )
                )
            }
            return null
        }
    }

    /**
     * A null gender maps to null, so optional targeting data can be passed straight through.
     */
    fun parseGenderToRTB(gender: AATKitGender?): RTBGender? {
        return when (gender) {
            AATKitGender.MALE -> RTBGender.MALE
            AATKitGender.FEMALE -> RTBGender.FEMALE
            AATKitGender.OTHER -> RTBGender.OTHER
            else -> null
        }
    }
}
