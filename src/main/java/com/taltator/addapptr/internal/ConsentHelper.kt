package com.taltator.addapptr.internal

import android.preference.PreferenceManager
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent

/**
 * The consent in force: the one the app configured AATKit with, read with the IAB values (TCF and
 * US privacy) that a consent tool stores in the app's default preferences.
 */
internal object ConsentHelper {
    private fun preferences() = AATKit.application?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    /** Whether the GDPR applies, as the consent tool stored it. */
    val isConsentRequired: Boolean
        get() = preferences()?.getInt("IABTCF_gdprApplies", 0) == 1

    fun gdprConsentString(): String? = preferences()?.getString("IABTCF_TCString", null)

    fun getConsentStringVersion(): ConsentImplementation.ConsentStringVersion? =
        if (gdprConsentString() != null) ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 else null

    fun getConsentForNetwork(network: AdNetwork): NonIABConsent = AATKit.consent?.nonIABConsent ?: NonIABConsent.UNKNOWN

    /** The configuration AATKit was started with. */
    fun getConfiguration() = AATKit.configuration

    /** Whether the SDK may use the advertising id: the user's consent as given to AATKit. */
    fun addApptrHasConsentForAdId(): Boolean = AATKit.consent?.nonIABConsent == NonIABConsent.OBTAINED

    /** False where the US privacy string says the user opted out of sale, null where none is stored. */
    val hasCCPAConsent: Boolean?
        get() = preferences()?.getString("IABUSPrivacy_String", null)?.takeIf { it.length >= 3 }?.let { it[2] != 'Y' }
}
