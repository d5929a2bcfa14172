package com.taltator.addapptr.internal

import android.preference.PreferenceManager
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.SimpleConsent
import com.taltator.addapptr.consent.TCF2ConsentReader

/**
 * The consent in force: the one the app configured AATKit with (SimpleConsent or ManagedConsent),
 * or DefaultConsent where it set none, read with the IAB values (TCF and US privacy) that a consent
 * tool stores in the app's default preferences.
 */
internal object ConsentHelper {
    /**
     * Null before AATKit has an application; every read below then gives its absent value (false
     * or null).
     */
    private fun preferences() = AATKit.application?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    /**
     * With no configuration, or a consent that is not a ConsentImplementation, DefaultConsent is
     * used.
     */
    private val consent: ConsentImplementation
        get() = getConfiguration()?.consent as? ConsentImplementation ?: DefaultConsent

    /** Whether the GDPR applies, as the consent tool stored it. */
    val isConsentRequired: Boolean
        get() = preferences()?.getInt("IABTCF_gdprApplies", 0) == 1

    /**
     * Null where no application is set or no string is stored.
     */
    fun gdprConsentString(): String? = preferences()?.getString("IABTCF_TCString", null)

    /**
     * The version comes from the stored string alone, so it is the same whichever consent is in
     * force.
     */
    fun getConsentStringVersion(): ConsentImplementation.ConsentStringVersion? = consent.consentStringVersion

    fun getConsentForNetwork(network: AdNetwork): NonIABConsent = consent.getConsentForNetwork(network)

    /** The configuration AATKit was started with, holding the consent in force. */
    fun getConfiguration() = AATKit.configuration

    /**
     * Whether the SDK may use the advertising id: as the app's simple consent says, else where the
     * user allowed storing and reading data on the device (TCF purpose 1).
     */
    fun addApptrHasConsentForAdId(): Boolean = when (val consent = consent) {
        is SimpleConsent -> consent.nonIABConsent == NonIABConsent.OBTAINED
        else -> AATKit.application?.let { TCF2ConsentReader(it).consentForPurpose(1) } == true
    }

    /** False where the US privacy string says the user opted out of sale, null where none is stored. */
    val hasCCPAConsent: Boolean?
        get() = preferences()?.getString("IABUSPrivacy_String", null)?.takeIf { it.length >= 3 }?.let { it[2] != 'Y' }
}
