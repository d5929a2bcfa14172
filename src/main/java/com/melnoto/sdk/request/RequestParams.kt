/*
 * Builds the query parameters for an ad request as a map from parameter name to string value. The
 * constructor reads device, app, consent and location data from the SDK's singletons once, so each
 * instance holds a snapshot taken when it was created. Callers may then set the mutable user
 * settings before calling toMap. toMap walks parameter ordinals and writes one entry per handled
 * ordinal, reading the current field values at that moment.
 */
package com.melnoto.sdk.request

import android.os.Build
import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.consent.BannerRequestQueue
import com.melnoto.sdk.core.ParamIndex
import com.melnoto.sdk.info.AppInfo
import com.melnoto.sdk.info.LocationProvider
import com.melnoto.sdk.info.SystemInfo
import java.io.Serializable

/**
 * Serializable, so an instance can be passed whole in a Bundle or Intent; every automatically
 * gathered field is fixed at construction and is not refreshed afterwards.
 */
class RequestParams(placementId: Int, val appBundle: String) : Serializable {
    /**
     * Always holds the constructor's non-null placementId, which is what lets toMap use !! on it.
     */
    val placementIdValue: Int? = placementId

    /**
     * ** Automatically gathered parameters **
     */
    val userAgent: String? = System.getProperty("http.agent")
    /**
     * Read at construction, so consent given or withdrawn later does not change this instance.
     */
    val gdprConsentString: String? = BannerRequestQueue.gdprConsent.consentString
    val apiVersion: Int = 1
    val appName: String? = AppInfo.name
    val advertisingId: String? = BannerRequestQueue.getAllowedAdvertisingId()
    val platform: String = "Android"
    val connectionType: String? = SystemInfo.connectionType()

    // OS and hardware data
    val deviceModel: String? = Build.MODEL
    val deviceBrand: String = Build.BRAND
    // 1 when ad tracking is limited, 2 otherwise (also when unknown)
    val limitAdTracking: Int = when {
        // A null flag counts as not limited, so unknown gives 2.
        BannerRequestQueue.limitAdTracking ?: false -> 1
        else -> 2
    }
    val carrier: String? = SystemInfo.carrier()
    val bundleVersion: String? = AppInfo.version

    // geolocation data
    val latitude: Float? = LocationProvider.currentLocation()?.latitude?.toFloat()
    val longitude: Float? = LocationProvider.currentLocation()?.longitude?.toFloat()

    //publisher data
    val usPrivacyString: String? = BannerRequestQueue.usPrivacyStore.iABUSPrivacyString

    /**
     * ** User settings **
     */
    var bannerWidth: Int? = null
    var bannerHeight: Int? = null
    var sellerId: String? = null
    var bidFloor: Float? = null
    var userKeywords: String? = null
    var userGender: String? = null
    var userYearOfBirth: Int? = null
    var userIdentifier: String? = null
    /**
     * Stays null when isPaid() returns null, and toMap then sends no paid-status entry; true maps
     * to PAID and false to FREE.
     */
    var paidStatus: PaidStatus? = RTBSDKManager.isPaid()?.let {
        if (it == true) PaidStatus.PAID
        else PaidStatus.FREE
    }
    /**
     * Same three-way mapping as paidStatus: null gives no entry, true gives SUBJECT_TO_COPPA,
     * false gives NOTSUBJECT_TO_COPPA.
     */
    var coppaStatus: CoppaStatus? = RTBSDKManager.isChildDirected()?.let {
        if (it == true) CoppaStatus.SUBJECT_TO_COPPA
        else CoppaStatus.NOTSUBJECT_TO_COPPA
    }

    /**
     * Returns a new map on each call, so user settings changed between calls show up in the next
     * result. Nullable fields are skipped when null, except carrier and connectionType.
     */
    fun toMap(): HashMap<String, String?> {
        val params = HashMap<String, String?>()

        // parameters are matched by ordinal; ordinals without a branch are not sent
        for (index in ParamIndex.values(43)) {

            // The key is the name found for ordinal + 1. For example, ordinal 3 looks up name 4
            // and stores the placement id, so placementId 7 gives "7".
            when (ParamIndex.ordinal(index)) {

                0 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = "b"

                1 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = "json"

                2 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = "api"

                3 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = placementIdValue!!.toString()

                // The ?.apply body runs only when the value is non-null, so no entry is written
                // for a null field.
                4 -> userAgent?.apply { params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = userAgent }

                5 -> bannerWidth?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = bannerWidth.toString()
                }

                6 -> bannerHeight?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = bannerHeight.toString()
                }

                7 -> bidFloor?.apply {
                    // A Float is written with Kotlin's toString, so a floor of 0.5f gives "0.5".
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = bidFloor.toString()
                }

                8 -> gdprConsentString?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = gdprConsentString
                }

                10 -> apiVersion.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = apiVersion.toString()
                }

                11 -> appName?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = appName
                }

                12 -> appBundle.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = appBundle
                }

                13 -> advertisingId?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = advertisingId
                }

                14 -> platform.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = platform
                }

                15 -> deviceModel?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = deviceModel
                }

                16 -> deviceBrand.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = deviceBrand
                }

                17 -> limitAdTracking.apply {
                    // Turns the stored 1/2 back into a 1/0 flag: limited gives "1" and not limited
                    // gives "0". The field is only ever 1 or 2, so the throwing branch is not
                    // reached.
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = (when (limitAdTracking) {
                        1 -> 1
                        2 -> 0
                        else -> throw NullPointerException()
                    }).toString()
                }

                // Stored even when carrier is null, so the key exists with a null value.
                18 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = carrier

                // Like carrier, connectionType is written without a null check.
                19 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = connectionType

                22 -> paidStatus?.apply {
                    // Writes the enum's code as a string, not its name.
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = paidStatus!!.code.toString()
                }

                23 -> bundleVersion?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = bundleVersion
                }

                27 -> latitude?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = latitude.toString()
                }

                28 -> longitude?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = longitude.toString()
                }

                31 -> coppaStatus?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = coppaStatus!!.code.toString()
                }

                32 -> sellerId?.apply { params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = sellerId }

                33 -> usPrivacyString?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = usPrivacyString
                }

                34 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = "1"

                35 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = "examplemediation"

                // The same sdkVersion is also written under the key for ordinal 38.
                36 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = RTBSDKManager.sdkVersion

                37 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = "examplevendor_rtbsdk"

                38 -> params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = RTBSDKManager.sdkVersion

                39 -> userKeywords?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = userKeywords
                }

                40 -> userGender?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = userGender
                }

                41 -> userYearOfBirth?.apply {
                    params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = userYearOfBirth.toString()
                }

                42 -> userIdentifier?.apply { params[ParamNames.getParamName(ParamIndex.ordinal(index) + 1)] = userIdentifier }
            }
        }
        // Any ordinal with no branch above adds nothing to the map, so the map can have fewer
        // entries than the loop visits.
        return params
    }
}
