package com.taltator.addapptr

import android.app.Application
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ConsentTypeForReporting

/** What AATKit.init takes: the application and the user's consent. */
class AATKitConfiguration(val application: Application) {
    var consent: Consent? = null
    var adNetworkOptions: AATKitAdNetworkOptions? = null
}

/** What AATKit.reconfigure takes once the app runs. */
class AATKitRuntimeConfiguration {
    /**
     * reconfigure copies this consent into the init configuration, null included.
     */
    var consent: Consent? = null
}

/** The user's consent for the ad networks, as the app hands it to AATKit. */
interface Consent

/** Consent given the same for every ad network. */
class SimpleConsent(val nonIABConsent: NonIABConsent) : ConsentImplementation(), Consent {
    override fun getConsentForNetwork(network: AdNetwork) = nonIABConsent

    override fun getConsentType() = "SimpleConsent"

    /**
     * Reported as CMP consent only when the consent string version is 2. Any other version is
     * reported as default consent.
     */
    override fun getConsentTypeForReporting() = when (consentStringVersion) {
        ConsentStringVersion.CONSENT_VERSION_2 -> ConsentTypeForReporting.DEFAULT_CONSENT_CMP
        else -> ConsentTypeForReporting.DEFAULT_CONSENT
    }

    override fun getUsedConsent() = "SimpleConsent($nonIABConsent)"
}

enum class NonIABConsent { OBTAINED, WITHHELD, UNKNOWN }
