/*
 * Stand-in for SFBX AppConsent (a consent service's SDK, which is not here), with only the members the
 * ad SDK calls. It answers as on a first launch: the notice is needed until the user answers it.
 * Its notice lists the consentables below (the service would serve them); when the user accepts
 * all, every one is allowed and the TCF values are stored in the app's default preferences, where
 * TCF readers look for them. Clearing the consent makes the notice needed again.
 */
package com.sfbx.appconsentv3.ui

import android.app.Application
import com.sfbx.appconsentv3.AppConsent
import com.sfbx.appconsentv3.ui.model.ACConfiguration

object AppConsentSDK {
    private var instance: AppConsent? = null

    val isSdkInitialized: Boolean
        get() = instance != null

    /** Starts the SDK in the running app and hands on its AppConsent. */
    fun initialize(appKey: String, configuration: ACConfiguration, onReady: (AppConsent) -> Unit) {
        // The SDK finds the running application itself, as its manifest provider would.
        val application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        val consent = AppConsent(application, appKey, configuration)
        instance = consent
        onReady(consent)
    }

    fun getInstance(): AppConsent? = instance
}
