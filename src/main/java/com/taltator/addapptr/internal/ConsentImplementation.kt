package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent

/**
 * A way of getting the user's consent, with the version of the IAB consent string it stores.
 */
abstract class ConsentImplementation {
    /**
     * The only version: any stored TCF string is taken as version 2 without being read.
     */
    enum class ConsentStringVersion { CONSENT_VERSION_2 }

    abstract fun getConsentForNetwork(network: AdNetwork): NonIABConsent

    /** The kind of consent, as the debug screen names it. */
    abstract fun getConsentType(): String

    abstract fun getConsentTypeForReporting(): ConsentTypeForReporting

    /** The consent platform used, as the debug screen names it. */
    abstract fun getUsedConsent(): String

    /** The TCF consent string a consent tool stored, or null. */
    val gdprConsentString: String?
        get() = ConsentHelper.gdprConsentString()

    /** CONSENT_VERSION_2 while a TCF 2 string is stored, else null. */
    val consentStringVersion: ConsentStringVersion?
        get() = if (ConsentHelper.gdprConsentString() != null) ConsentStringVersion.CONSENT_VERSION_2 else null
}
