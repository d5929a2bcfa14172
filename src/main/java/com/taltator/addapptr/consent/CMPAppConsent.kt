/*
 * Connects the AppConsent SDK to the kit's consent handling. On construction it checks that the
 * SDK classes are present, reads the stored additional-partner string and initializes the SDK.
 * Notice display goes through one listener. It is installed before each display attempt, turns the
 * user's choice into a ManagedConsentState for the delegate, and then removes itself. Consent for
 * each non-IAB network comes from mapping the network to a provider id and looking that id up in
 * the partner list. The delegate must be set before the SDK's init callback fires, or CMPNeedsUI
 * is never delivered.
 */
package com.taltator.addapptr.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.module.Logger
import com.sfbx.appconsentv3.AppConsent
import com.sfbx.appconsentv3.ui.AppConsentSDK
import com.sfbx.appconsentv3.ui.listener.OnPresentNoticeListener
import com.sfbx.appconsentv3.ui.model.ACConfiguration
import com.sfbx.appconsentv3.ui.model.ACConsentStatus

class CMPAppConsent(
    activity: Activity,
    /**
     * Secure API key used to identify your property. The Secure API Key is required and generated
     * in the AppConsent platform.
     */
    private val appKey: String
) : CMPImplementation() {
    /**
     * Stays null until the SDK's init callback runs or an existing instance is fetched. Every use
     * is null-safe, so calls made before then do nothing, and editConsent reports a failure.
     */
    private var appConsent: AppConsent? = null
    private var delegate: CMPDelegate? = null
    /**
     * Null means the partner list is unknown, so readConsentForProviderId returns UNKNOWN instead
     * of WITHHELD.
     */
    private var enabledAdditionalPartners: List<String>? = null

    init {
        // If any of these classes is missing, none of the steps below run and
        // onSuccessfulInitialization is not called.
        if (checkRequiredClasses(
                "com.sfbx.appconsentv3.AppConsent",
                "com.sfbx.appconsentv3.ui.AppConsentSDK",
                "com.sfbx.appconsentv3.ui.listener.OnPresentNoticeListener",
                "com.sfbx.appconsentv3.ui.model.ACConfiguration"
            )
        ) {
            // Read before SDK init, so getConsentForNetwork can answer from a previously stored
            // string before any notice is shown.
            updateMorePartnersData(activity)
            initCmpModule()
            onSuccessfulInitialization()
        }
    }

    override fun reload(activity: Activity) {
    }

    /**
     * Shows interface for asking user for consent if needed
     *
     *
     * This method should return immediately while showing (asynchronously) necessary ui elements.
     *
     * @param activity application activity
     */
    override fun showIfNeeded(activity: Activity) {
        tryToDisplayCmpAndCheckUpdateIfNeeded()
    }

    /**
     * Shows interface for changing user's consent
     *
     *
     * This method should return immediately while showing (asynchronously) necessary ui elements.
     *
     * @param activity application activity
     */
    override fun editConsent(activity: Activity) {
        if (appConsent != null) {
            // Reinstalled on every call, because the listener removes itself after each consent
            // result or error.
            setOnPresentNoticeListener()
            // Unlike tryToDisplayCMP, this passes true. didShowCMP fires only when the call
            // returns true.
            if (appConsent?.tryToDisplayNotice(true) == true) {
                if (delegate != null) {
                    delegate!!.didShowCMP()
                }
            }
        } else {
            if (delegate != null) {
                delegate!!.onCMPFailedToShow("Consent form not ready")
            }
        }
    }

    /**
     * Sets new delegate object to get callbacks from the CMP builder
     */
    override fun setDelegate(delegate: CMPDelegate) {
        this.delegate = delegate
    }

    public override fun getConsentForNetwork(network: AdNetwork): NonIABConsent {
        val consent: NonIABConsent = when (network) {
            // Each id is looked up as its decimal string in the partner list. Networks not listed
            // here are reported as UNKNOWN.
            AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> readConsentForProviderId(1301)
            AdNetwork.FACEBOOK -> readConsentForProviderId(89)
            AdNetwork.PUBNATIVE -> readConsentForProviderId(2977)
            AdNetwork.IRONSOURCENEW -> readConsentForProviderId(2878)
            AdNetwork.UNITY -> readConsentForProviderId(3234)
            AdNetwork.VUNGLE2 -> readConsentForProviderId(2707)
            AdNetwork.KIDOZ -> readConsentForProviderId(3183)
            else -> {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN, Logger.formatMessage(
                            this,
                            "No mapping for network " + network + " available, treating consent as unknown"
                        )
                    )
                }
                NonIABConsent.UNKNOWN
            }
        }
        return consent
    }

    private fun initCmpModule() {
        // If the SDK is already initialized, the existing instance is reused. CMPNeedsUI does not
        // fire on that path.
        if (!AppConsentSDK.isSdkInitialized) {
            val configuration = ACConfiguration.Builder()
                .setForceApplyGDPR(true)
                .setFullScreenMode(true)
                .setNeedToDisplayValidationButtonsVertically(true)
                .build()
            // The completion callback stores the instance, attaches the notice listener and tells
            // the delegate that UI is needed.
            AppConsentSDK.initialize(
                appKey,
                configuration
            ) { consent ->
                appConsent = consent
                setOnPresentNoticeListener()
                if (delegate != null) {
                    delegate!!.CMPNeedsUI()
                }
            }
        } else {
            if (appConsent == null) {
                appConsent = AppConsentSDK.getInstance()
            }
        }
    }

    private fun removeCMPCallback() {
        appConsent?.setOnPresentNoticeListener(null)
    }

    private fun tryToDisplayCMP(): Boolean {
        setOnPresentNoticeListener()
        // A null instance counts as "not shown", which sends showIfNeeded on to the update check.
        val result = appConsent?.tryToDisplayNotice(false) ?: false
        if (result && delegate != null) {
            delegate!!.didShowCMP()
        }
        return result
    }

    private fun setOnPresentNoticeListener() {
        appConsent?.setOnPresentNoticeListener(object : OnPresentNoticeListener {
            override fun presentConsentError(error: Throwable?) {
                if (delegate != null) {
                    delegate!!.onCMPFailedToShow(
                        error?.localizedMessage ?: "Failed to present"
                    )
                }
                // Removing itself means a later display attempt must install a fresh listener
                // first.
                removeCMPCallback()
            }

            override fun presentConsentGiven() {
                val adController = AATKit.adController
                if (adController != null) {
                    val application = adController.application
                    if (application != null) {
                        // Refreshes the partner list from the app's preferences so later
                        // getConsentForNetwork calls reflect the new choice.
                        updateMorePartnersData(application)
                    }
                }
                // Accept-all gives OBTAINED. Otherwise, at least one consentable with status
                // ALLOWED gives CUSTOM. No allowed consentables, or a null instance, gives
                // WITHHELD.
                val consentState: ManagedConsent.ManagedConsentState = if (appConsent?.userAcceptAll() == true) {
                    ManagedConsent.ManagedConsentState.OBTAINED
                } else if (appConsent?.getAllConsentables()
                        ?.filter { consent -> consent.status === ACConsentStatus.ALLOWED }
                        ?.isNotEmpty() == true
                ) {
                    ManagedConsent.ManagedConsentState.CUSTOM
                } else {
                    ManagedConsent.ManagedConsentState.WITHHELD
                }
                if (delegate != null) {
                    delegate!!.onConsentUpdated(consentState)
                }
                removeCMPCallback()
            }
        })
    }

    private fun tryToDisplayCmpAndCheckUpdateIfNeeded() {
        if (!tryToDisplayCMP()) {
            // The update check runs only when no notice was displayed.
            checkIfNoticeHasBeenUpdated()
        }
    }

    private fun checkIfNoticeHasBeenUpdated() {
        appConsent?.checkForUpdate(
            { isNoticeUpdated ->
                if (isNoticeUpdated) {
                    // Stored consent is cleared first so that the updated notice is presented
                    // again. The failure callback is ignored.
                    appConsent?.clearConsent()
                    tryToDisplayCMP()
                }
            },
            { }
        )
    }

    private fun updateMorePartnersData(context: Context) {
        // Reads the app's default preferences file, named after the package with "_preferences"
        // appended.
        val sharedPrefs = context.getSharedPreferences(
            context.packageName + "_preferences", Context.MODE_PRIVATE
        )
        val consentString = sharedPrefs.getString(MORE_PARTNERS_STRING_KEY, null)
        // Reset before reading, so a missing key leaves the list null rather than keeping stale
        // partners.
        enabledAdditionalPartners = null
        if (consentString != null) {
            // Keep only the part after the last '~' and split it into partner ids
            val stringDecoded = consentString.replaceFirst(".*~".toRegex(), "")
            enabledAdditionalPartners = stringDecoded.split("\\.".toRegex()).toList()
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) Logger.log(
                Log.VERBOSE,
                Logger.formatMessage(this, "No more partners string found")
            )
        }
    }

    private fun readConsentForProviderId(id: Int): NonIABConsent {
        return if (enabledAdditionalPartners != null) {
            // The match is an exact string comparison, so only ids stored in plain decimal form
            // match.
            if (enabledAdditionalPartners!!.contains(id.toString()))
                NonIABConsent.OBTAINED
            else
                NonIABConsent.WITHHELD
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(this, "Enabled additional partners list is not available")
                )
            }
            NonIABConsent.UNKNOWN
        }
    }

    companion object {
        /**
         * Key of the IAB Additional Consent string in the shared preferences.
         */
        private const val MORE_PARTNERS_STRING_KEY = "IABTCF_AddtlConsent"
    }
}
