package com.taltator.addapptr

import android.app.Activity
import com.taltator.addapptr.consent.CMPDelegate
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.ConsentTypeForReporting

/**
 * Consent that a consent management platform asks the user for; each network gets the consent the
 * platform holds for it.
 */
class ManagedConsent(private val cmp: CMPImplementation, private val delegate: ManagedConsentDelegate?) : ConsentImplementation(), Consent {
    /** What the user answered: consent for all, for some, or for none. */
    enum class ManagedConsentState { OBTAINED, CUSTOM, WITHHELD }

    /** Hears when the platform needs to ask the user, what the user answered, and its failures. */
    interface ManagedConsentDelegate {
        fun managedConsentNeedsUserInterface(managedConsent: ManagedConsent)

        fun managedConsentCMPFinished(state: ManagedConsentState)

        fun managedConsentCMPFailedToShow(managedConsent: ManagedConsent, error: String)
    }

    init {
        // The delegate is set at construction. Each call is passed on only when a
        // ManagedConsentDelegate was given; with null, calls are dropped.
        cmp.setDelegate(object : CMPDelegate {
            override fun CMPNeedsUI() {
                delegate?.managedConsentNeedsUserInterface(this@ManagedConsent)
            }

            // Nothing is passed on when the platform shows, because ManagedConsentDelegate has no
            // call for it.
            override fun didShowCMP() {}

            override fun onCMPFailedToShow(error: String) {
                delegate?.managedConsentCMPFailedToShow(this@ManagedConsent, error)
            }

            override fun onConsentUpdated(state: ManagedConsentState) {
                delegate?.managedConsentCMPFinished(state)
            }
        })
    }

    /** Asks the user where the platform has no answer yet. */
    fun showIfNeeded(activity: Activity) = cmp.showIfNeeded(activity)

    /** Lets the user change the answer. */
    fun editConsent(activity: Activity) = cmp.editConsent(activity)

    fun reload(activity: Activity) = cmp.reload(activity)

    /**
     * The platform decides per network, unlike SimpleConsent's single answer for all networks.
     */
    override fun getConsentForNetwork(network: AdNetwork) = cmp.getConsentForNetwork(network)

    override fun getConsentType() = "ManagedConsent"

    /**
     * Always reported as CMP consent, whatever answer the platform holds.
     */
    override fun getConsentTypeForReporting() = ConsentTypeForReporting.DEFAULT_CONSENT_CMP

    /**
     * Reports the platform's class name, not the user's answer.
     */
    override fun getUsedConsent(): String = cmp.javaClass.simpleName
}
