package com.melnoto.sdk.consent

import android.content.Context
import android.util.Log
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.timer.LogTagProvider

/**
 * Reads the TCF consent string from the shared preferences and stores it in [consentString].
 * When a consent string is found, the following consents are derived from the TCF preferences:
 *  * [advertisingIdConsent]:
 *      True if vendor 377 has consent, purpose 1 has consent, and purposes 7 and 10 are each allowed
 *      by consent or by legitimate interest.
 *  * [locationConsent]:
 *      True if [advertisingIdConsent] is true and special feature 1 was opted-in.
 */
class GdprConsent : LogTagProvider {
    override val tag: String
        get() = "RTBGDPRConsentImplementation"
    var consentString: String? = null

    fun parseConsent(context: Context) {
        val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        // 2: a TCF v2 consent string is stored, 1: no consent string
        val version: Int
        // Only a missing key counts as no consent string.
        consentString = preferences.getString("IABTCF_TCString", null)
        if (consentString != null) {
            version = 2
            if (Logger.isLoggable(Log.VERBOSE)) Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Found consent string v2"))
        } else {
            version = 1
            if (Logger.isLoggable(Log.VERBOSE)) Logger.log(Log.VERBOSE, Logger.formatMessage(this, "No consent string found"))
        }
        if (Logger.isLoggable(Log.VERBOSE))
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Reading consent string from shared preferences: $consentString"))

        // The TCF preferences are reread on every parse, so later edits to them are picked up.
        if (version == 2) {
            val consentReader = TcfConsentReader(context)

            // && binds tighter than ||, so a legitimate interest counts only when both vendor 377
            // and the purpose have one. Example: vendor 377 and purposes 1 and 10 consented,
            // purpose 7 only by legitimate interest, gives true only if vendor 377 also has a
            // legitimate interest.
            val hasAdvertisingIdConsent =
                consentReader.isConsentEnabled(377, consentReader.vendorConsents, "vendor") &&
                        consentReader.isConsentEnabled(1, consentReader.purposeConsents, "purpose") &&
                        (consentReader.isConsentEnabled(7, consentReader.purposeConsents, "purpose") ||
                                consentReader.isConsentEnabled(
                                    377,
                                    consentReader.vendorLegitimateInterests,
                                    "legitimate interest for vendor"
                                ) &&
                                consentReader.isConsentEnabled(
                                    7,
                                    consentReader.purposeLegitimateInterests,
                                    "legitimate interest for purpose"
                                )) &&
                        (consentReader.isConsentEnabled(10, consentReader.purposeConsents, "purpose") ||
                                consentReader.isConsentEnabled(
                                    377,
                                    consentReader.vendorLegitimateInterests,
                                    "legitimate interest for vendor"
                                ) &&
                                consentReader.isConsentEnabled(
                                    10,
                                    consentReader.purposeLegitimateInterests,
                                    "legitimate interest for purpose"
                                ))
            advertisingIdConsent = hasAdvertisingIdConsent

            // Location never has consent unless the advertising ID does.
            locationConsent = hasAdvertisingIdConsent &&
                    consentReader.isConsentEnabled(1, consentReader.specialFeaturesOptIns, "special feature")
        } else {
            // Without a consent string both stay null, which callers can tell apart from a
            // refusal.
            advertisingIdConsent = null
            locationConsent = null
        }

        if (Logger.isLoggable(Log.VERBOSE))
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Parsed ExampleAds consent for advertising ID: $advertisingIdConsent"))
        if (Logger.isLoggable(Log.VERBOSE))
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Parsed ExampleAds consent for location: $locationConsent"))
    }

    /**
     * These live in the companion, so every instance's parse overwrites the same shared values,
     * while consentString is kept per instance.
     */
    companion object {
        /**
         * Indicates whether or not we can use the advertising ID for providing targeted ads.
         * This variable will be `null` when no consent string is stored.
         */
        @JvmField
        var advertisingIdConsent: Boolean? = null

        /**
         * Indicates whether or not we can use location for providing location-based ads.
         * This variable will be `null` when no consent string is stored.
         */
        @JvmField
        var locationConsent: Boolean? = null
    }
}
