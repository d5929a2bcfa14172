/*
 * Provides a singleton consent that answers UNKNOWN for every network and names itself
 * DefaultConsent for type and used consent. Only the reporting type varies, depending on the
 * inherited consent string version.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.Consent
import com.taltator.addapptr.NonIABConsent

object DefaultConsent : ConsentImplementation(), Consent {
    override fun getConsentForNetwork(network: AdNetwork): NonIABConsent {
        return NonIABConsent.UNKNOWN
    }

    override fun getConsentType(): String {
        return "DefaultConsent"
    }

    override fun getConsentTypeForReporting(): ConsentTypeForReporting {
        // Only version 2 is reported as the CMP variant; any other version, including none, gives
        // the plain default type.
        return when (consentStringVersion) {
            ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 -> ConsentTypeForReporting.DEFAULT_CONSENT_CMP
            else -> ConsentTypeForReporting.DEFAULT_CONSENT
        }
    }

    override fun getUsedConsent(): String {
        return "DefaultConsent"
    }

    override fun toString(): String {
        // Prints the inherited version and consent string, then appends the parent's own text.
        return "DefaultConsent{" +
            ", consentStringVersion= " + consentStringVersion +
            ", gdprConsentString=" + gdprConsentString +
            "} " + super.toString()
    }
}
