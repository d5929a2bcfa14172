package com.melnoto.sdk.util

import android.content.Context
import android.preference.PreferenceManager
import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.consent.BannerRequestQueue

/**
 * Starts the SDK once per application: keeps the application context and initialises the consent
 * state (TCF, US privacy and the advertising ID) that requests wait for.
 */
object SdkInitializer {
    /** The application context, once started. */
    var context: Context? = null
        private set

    @Synchronized
    fun init(context: Context) {
        // Compared by identity. The same context again returns early, and any other context
        // initialises again.
        if (this.context === context) return
        this.context = context
        // Any value but 1, a missing key included, means GDPR does not apply.
        RTBSDKManager.isGDPRApplies = PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0) == 1
        BannerRequestQueue.initialize(context)
    }
}
