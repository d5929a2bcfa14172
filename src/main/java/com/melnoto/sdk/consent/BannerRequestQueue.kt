package com.melnoto.sdk.consent

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.timer.LogTagProvider
import kotlin.concurrent.thread

/**
 * Keeps the privacy consent state and the advertising ID, and runs queued callbacks
 * once the advertising ID lookup has finished.
 */
object BannerRequestQueue : LogTagProvider {
    val gdprConsent = GdprConsent()
    val usPrivacyStore = UsPrivacyStore()
    var advertisingId: String? = null
    var limitAdTracking: Boolean? = null
    var advertisingIdReady = false
    val pendingCallbacks = mutableListOf<() -> Unit>()
    /**
     * Set only by initialize; reading it earlier throws.
     */
    lateinit var consentSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener

    override val tag: String
        get() = "RTBConsentHelper"

    /**
     * Parses the stored consent with [context], starts watching the consent preferences and starts fetching
     * the advertising ID asynchronously from Google Play Services.
     */
    @Synchronized
    fun initialize(context: Context) {
        gdprConsent.parseConsent(context)
        // Consent values come from the app's default preferences file, named after the package.
        val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        usPrivacyStore.iABUSPrivacyString = preferences.getString("IABUSPrivacy_String", null)

        // Kept in a field because SharedPreferences holds its listeners weakly, and an
        // unreferenced listener could be collected.
        consentSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            onPreferenceChanged(context, sharedPreferences, key)
        }
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).apply {
            registerOnSharedPreferenceChangeListener(consentSharedPreferenceChangeListener)
        }

        // The advertising ID lookup blocks, so it runs on a new thread instead of the caller's.
        thread {
            AdvertisingIdFetcher(context).invoke()
        }
    }

    private fun onPreferenceChanged(
        context: Context,
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        if (key == "IABTCF_TCString") {
            // Falls back to the main looper when the calling thread has none; posting makes the
            // reparse run after this callback returns.
            val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
            handler.post { onConsentStringChanged(context) }
        } else if (key == "IABUSPrivacy_String") {
            val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            usPrivacyStore.iABUSPrivacyString = preferences.getString("IABUSPrivacy_String", null)
        }
    }

    /**
     * Runs the request at once when the advertising ID lookup has finished, else keeps it until
     * then.
     */
    @Synchronized
    fun add(request: () -> Unit) {
        if (advertisingIdReady) request() else pendingCallbacks.add(request)
    }

    /**
     * Returns the advertising ID if the user's privacy settings allow using it with a bid request, else `null`.
     */
    @JvmStatic
    fun getAllowedAdvertisingId(): String? {
        val allowedToUseAdvertisingId = if (RTBSDKManager.isGDPRApplies) {
            // use the advertising ID when the parsed consent allows it, or when no consent was parsed
            GdprConsent.advertisingIdConsent ?: true
        } else {
            // if the USPrivacy string says that the consumer opted-out of targeted ads, don't use the advertising id
            val uspString = usPrivacyStore.iABUSPrivacyString
            // For example, "1YYN" means opted out and hides the ID, while "1YNN", null or a string
            // not four characters long allows it.
            !(uspString?.length == 4 && uspString[2] == 'Y')
        }

        // Even when allowed this is null if the lookup has not finished or found no ID.
        return if (allowedToUseAdvertisingId) advertisingId else null
    }

    /**
     * Handles the IAB consent string update in [GdprConsent].
     */
    private fun onConsentStringChanged(context: Context) {
        if (Logger.isLoggable(Log.VERBOSE))
            Logger.log(
                Log.VERBOSE,
                Logger.formatMessage(BannerRequestQueue, "SharedPreferences value for IAB consent string changed.")
            )
        gdprConsent.parseConsent(context)
    }
}
