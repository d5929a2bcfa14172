package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.consent.CMPDelegate
import com.taltator.addapptr.internal.module.Logger

/**
 * A consent management platform that asks the user for consent; ManagedConsent wraps it.
 */
abstract class CMPImplementation {
    /** Whether the platform's SDK is in the app and started. */
    var isSuccessfullyInitialized = false
        /**
         * Only subclasses set it, through onSuccessfulInitialization, and it never goes back to
         * false.
         */
        private set

    /** Whether the app holds every class of the platform's SDK; a missing one is logged. */
    protected fun checkRequiredClasses(vararg classNames: String): Boolean = classNames.all {
        // The check stops at the first missing class, so only that one is logged.
        SupportedNetworks.hasClass(it).also { present -> if (!present) Logger.error("Consent platform class $it is missing") }
    }

    protected fun onSuccessfulInitialization() {
        isSuccessfullyInitialized = true
    }

    abstract fun reload(activity: Activity)

    abstract fun showIfNeeded(activity: Activity)

    abstract fun editConsent(activity: Activity)

    abstract fun setDelegate(delegate: CMPDelegate)

    abstract fun getConsentForNetwork(network: AdNetwork): NonIABConsent
}
