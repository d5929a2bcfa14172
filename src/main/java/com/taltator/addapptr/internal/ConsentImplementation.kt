package com.taltator.addapptr.internal

/**
 * A way of getting the user's consent, with the version of the IAB consent string it stores.
 */
abstract class ConsentImplementation {
    enum class ConsentStringVersion { CONSENT_VERSION_2 }

    /** CONSENT_VERSION_2 while a TCF 2 string is stored, else null. */
    val consentStringVersion: ConsentStringVersion?
        get() = if (ConsentHelper.gdprConsentString() != null) ConsentStringVersion.CONSENT_VERSION_2 else null
}
