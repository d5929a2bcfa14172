package com.melnoto.sdk.consent

import android.content.Context
import android.util.Log
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.timer.LogTagProvider

/**
 * Holds the binary strings that contain the full list of vendor and purpose consents.
 */
class TcfConsentReader(context: Context) : LogTagProvider {
    override val tag: String
        get() = "RTBTCF2ConsentReader"
    val vendorConsents: String?
    val vendorLegitimateInterests: String?
    val purposeConsents: String?
    val purposeLegitimateInterests: String?
    val specialFeaturesOptIns: String?

    init {
        // All five strings are read once here; later preference changes need a new reader.
        vendorConsents = readPreference(context, "IABTCF_VendorConsents")
        vendorLegitimateInterests = readPreference(context, "IABTCF_VendorLegitimateInterests")
        purposeConsents = readPreference(context, "IABTCF_PurposeConsents")
        purposeLegitimateInterests = readPreference(context, "IABTCF_PurposeLegitimateInterests")
        specialFeaturesOptIns = readPreference(context, "IABTCF_SpecialFeaturesOptIns")
    }

    /**
     * Reads a binary string from [SharedPreferences] for a specified [key].
     *
     * @param context app context
     * @param key key of an IAB consent preference
     * @return string with consents represented in binary format, or null if it is not stored
     */
    fun readPreference(context: Context, key: String): String? {
        val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // Only a missing key yields null; a stored value is returned unchanged.
        val binaryString = preferences.getString(key, null)
        if (binaryString == null) {
            if (Logger.isLoggable(Log.ERROR))
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Value for $key not found in shared preferences"))
        } else {
            if (Logger.isLoggable(Log.VERBOSE))
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Found binary string for key $key:\n$binaryString"))
        }
        return binaryString
    }

    /**
     * Checks if user's binary consent string specified by [binaryString] has a consent for a consent ID number
     * specified by [consentId]
     *
     * @param consentId ID of a consent object placed inside the binary string
     * @param binaryString string with consents represented in binary format
     * @param name displayed name of the evaluated consent string
     * @return `true` if the status of consent object with ID [consentId] equals `1`,
     * `false` if it equals anything else, or if the string is null or too short for [consentId]
     */
    fun isConsentEnabled(consentId: Int, binaryString: String?, name: String): Boolean {
        if (Logger.isLoggable(Log.VERBOSE))
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Checking consent for $name id: $consentId"))

        if (binaryString == null) {
            if (Logger.isLoggable(Log.ERROR))
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Required binary string is null"))
            // A missing string counts as no consent rather than an error.
            return false
        }

        // Checked before indexing so an out-of-range id returns false instead of throwing. For a
        // string of length 10, id 10 reads position 9 and id 11 is rejected.
        if (consentId < 1 || consentId > binaryString.length) {
            if (Logger.isLoggable(Log.ERROR)) Logger.log(
                Log.ERROR,
                Logger.formatMessage(
                    this,
                    "Index:$consentId not within bounds of the binary string of length:${binaryString.length}"
                )
            )
            return false
        }

        // consent ids start at 1, string positions start at 0
        val isEnabled = binaryString[consentId - 1] == '1'
        if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
            Log.VERBOSE,
            Logger.formatMessage(this, "$name id: $consentId is ${if (isEnabled) "enabled" else "disabled"}")
        )
        // Any character other than '1' counts as disabled.
        return isEnabled
    }
}
