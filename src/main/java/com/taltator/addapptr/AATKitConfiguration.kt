package com.taltator.addapptr

import android.app.Application

/** What AATKit.init takes: the application and the user's consent. */
class AATKitConfiguration(val application: Application) {
    var consent: SimpleConsent? = null
    var adNetworkOptions: AATKitAdNetworkOptions? = null
}

/** What AATKit.reconfigure takes once the app runs. */
class AATKitRuntimeConfiguration {
    var consent: SimpleConsent? = null
}

/** Consent given the same for every ad network. */
class SimpleConsent(val nonIABConsent: NonIABConsent)

enum class NonIABConsent { OBTAINED, WITHHELD, UNKNOWN }
