/*
 * Stand-in for SFBX AppConsent (a consent service's SDK, which is not here), with only the members the
 * ad SDK calls. It answers as on a first launch: the notice is needed until the user answers it.
 * Its notice lists the consentables below (the service would serve them); when the user accepts
 * all, every one is allowed and the TCF values are stored in the app's default preferences, where
 * TCF readers look for them. Clearing the consent makes the notice needed again.
 */
package com.sfbx.appconsentv3

import android.content.Context
import android.preference.PreferenceManager
import com.sfbx.appconsentv3.ui.listener.OnPresentNoticeListener
import com.sfbx.appconsentv3.ui.model.ACConfiguration
import com.sfbx.appconsentv3.ui.model.ACConsentStatus
import com.sfbx.appconsentv3.ui.model.Consentable

class AppConsent internal constructor(private val context: Context, val appKey: String, val configuration: ACConfiguration) {
    /** The notice's consentables: IAB vendors 377 and 867, and the providers 1301, 2878 and 2707. */
    private val consentables = listOf(Consentable(377, true), Consentable(867, true), Consentable(1301, false),
        Consentable(2878, false), Consentable(2707, false))
    private var listener: OnPresentNoticeListener? = null
    private var answered = false

    /** Whether the notice is on the screen, waiting for the user. */
    var isNoticeDisplayed = false
        private set

    fun setOnPresentNoticeListener(listener: OnPresentNoticeListener?) {
        this.listener = listener
    }

    /** Shows the notice where the user has not answered it yet, or always with force. */
    fun tryToDisplayNotice(force: Boolean): Boolean {
        if (answered && !force) return false
        // Only sets the flag in this stub, whereas AppConsent puts its notice on the screen.
        isNoticeDisplayed = true
        return true
    }

    /** The user accepts all on the notice: every consentable is allowed and the TCF values are stored. */
    fun acceptAll() {
        consentables.forEach { it.status = ACConsentStatus.ALLOWED }
        val vendors = consentables.filter { it.isIabVendor }.map { it.id }
        val vendorConsents = (1..vendors.max()).joinToString("") { if (it in vendors) "1" else "0" }
        // No IABTCF_TCString is stored in this stub, though a TCF consent platform writes one with
        // the other values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_VendorConsents", vendorConsents)
            .putString("IABTCF_PurposeConsents", "1111111111")
            .putString("IABTCF_SpecialFeaturesOptIns", "11")
            .putString("IABTCF_AddtlConsent", "1~" + consentables.filter { !it.isIabVendor }.joinToString(".") { it.id.toString() })
            .apply()
        answered = true
        isNoticeDisplayed = false
        listener?.presentConsentGiven()
    }

    fun userAcceptAll(): Boolean = consentables.all { it.status == ACConsentStatus.ALLOWED }

    fun getAllConsentables(): List<Consentable> = consentables

    /** Whether the notice changed since the user answered it; it does not change here. */
    fun checkForUpdate(onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit) = onResult(false)

    /** Forgets the answer and its TCF values: the notice is needed again. */
    fun clearConsent() {
        consentables.forEach { it.status = ACConsentStatus.PENDING }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove("IABTCF_gdprApplies").remove("IABTCF_VendorConsents").remove("IABTCF_PurposeConsents")
            .remove("IABTCF_SpecialFeaturesOptIns").remove("IABTCF_AddtlConsent").apply()
        answered = false
    }
}
