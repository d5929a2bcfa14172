package com.taltator.addapptr.consent

import android.app.Application
import com.melnoto.sdk.consent.TcfConsentReader

/**
 * The TCF 2 vendor consents a consent tool stored, read by the RTB SDK's reader of the same values.
 */
class TCF2ConsentReader(application: Application) {
    private val reader = TcfConsentReader(application)

    /**
     * Vendors and purposes use the same reader call; only the consent list and the label differ.
     */
    fun consentForVendor(vendorId: Int): Boolean = reader.isConsentEnabled(vendorId, reader.vendorConsents, "vendor")

    fun consentForPurpose(purposeId: Int): Boolean = reader.isConsentEnabled(purposeId, reader.purposeConsents, "purpose")
}
