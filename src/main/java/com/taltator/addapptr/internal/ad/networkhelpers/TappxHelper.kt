/*
 * Keeps the first Tappx app key accepted, in state shared across the process, and turns the
 * library's user targeting into an optional Tappx ad request. init records the key on its first
 * call and refuses any later, different key. On every accepted call it also pushes the
 * child-directed and location settings to Tappx. createAdRequest does not depend on that state and
 * only maps gender and year of birth.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.taltator.addapptr.AATKitGender
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import com.tappx.sdk.android.AdRequest
import com.tappx.sdk.android.Tappx

object TappxHelper {
    /**
     * Stays null until the first successful init and is never reset afterwards, so the first key
     * wins for the rest of the process.
     */
    private var appKeyInUse: String? = null

    fun init(context: Context, adId: String): Boolean {
        appKeyInUse?.let {
            if (adId != it) {
                if (Logger.isLoggable(Log.WARN))
                    Logger.log(
                        Log.WARN, Logger.formatMessage(
                            TappxHelper::class.java,
                            "Tappx already initialized with different app key. Check your network key configuration."
                        )
                    )
                // Returning false here also skips the COPPA and location calls below, so a
                // rejected key leaves the Tappx settings unchanged.
                return false
            }
        }
        if (appKeyInUse == null) {
            appKeyInUse = adId
        }
        Tappx.setCoppaCompliance(context, ChildNetworkStopList.isChildDirected)
        Tappx.setCollectLocationEnabled(context, LocationUtils.isGeoTrackingEnabled)
        return true
    }

    /**
     * Returns null when there is no user targeting or when neither gender nor year of birth is
     * set. For example, FEMALE with no year of birth yields a request that carries only the
     * gender.
     */
    fun createAdRequest(targetingInformation: TargetingInformation?): AdRequest? {
        var adRequest: AdRequest? = null
        targetingInformation?.userTargeting?.let { userTargeting ->
            val gender = when (userTargeting.gender) {
                AATKitGender.MALE -> AdRequest.Gender.MALE
                AATKitGender.FEMALE -> AdRequest.Gender.FEMALE
                AATKitGender.OTHER -> AdRequest.Gender.OTHER
                null -> null
            }
            gender?.let {
                adRequest = AdRequest()
                adRequest!!.gender(gender)
            }
            userTargeting.yearOfBirth?.let {
                // The request is created here only if the gender branch did not already create it,
                // so both values end up on one object.
                if (null == adRequest) adRequest = AdRequest()
                adRequest!!.yearOfBirth(it)
            }
        }
        return adRequest
    }
}
