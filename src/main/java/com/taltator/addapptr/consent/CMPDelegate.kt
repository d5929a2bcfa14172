package com.taltator.addapptr.consent

import com.taltator.addapptr.ManagedConsent

/** Hears what a consent management platform does. */
interface CMPDelegate {
    /** The platform needs to ask the user. */
    fun CMPNeedsUI()

    /**
     * ManagedConsent ignores this call; only the other three calls reach its delegate.
     */
    fun didShowCMP()

    fun onCMPFailedToShow(error: String)

    fun onConsentUpdated(state: ManagedConsent.ManagedConsentState)
}
