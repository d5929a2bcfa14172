/*
 * Looks up the Google advertising ID, stores it with the limit-ad-tracking flag in the shared
 * BannerRequestQueue state, and then releases the requests queued there. The lookup is tried only
 * when Play Services reports SUCCESS, and any throwable from it is logged and swallowed. Whatever
 * the outcome, advertisingIdReady is set and the pending callbacks run.
 */
package com.melnoto.sdk.consent

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melnoto.sdk.timer.Logger

/**
 * A task that fetches advertising ID using Google Play Services.
 * This must not be called from the main thread.
 */
class AdvertisingIdFetcher(private val context: Context) : () -> Unit {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke() {
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                BannerRequestQueue.advertisingId = advertisingIdInfo.id
                BannerRequestQueue.limitAdTracking = advertisingIdInfo.isLimitAdTrackingEnabled
                if (Logger.isLoggable(Log.VERBOSE))
                    Logger.log(Log.VERBOSE, Logger.formatMessage(BannerRequestQueue, "Obtained Google Advertising ID."))
            } catch (e: Throwable) {
                if (Logger.isLoggable(Log.ERROR))
                    Logger.logThrowable(
                        Log.ERROR,
                        Logger.formatMessage(BannerRequestQueue, "Error when obtaining Google Advertising ID!"),
                        e
                    )
            }
        }

        // advertisingId is still null here if Play Services was unavailable or the lookup threw,
        // so this one warning covers both cases.
        if (BannerRequestQueue.advertisingId == null && Logger.isLoggable(Log.WARN))
            Logger.log(Log.WARN, Logger.formatMessage(BannerRequestQueue, "Failed to obtain advertising ID."))

        BannerRequestQueue.advertisingIdReady = true
        // This locks the same monitor as the @Synchronized add(), so no request can be appended to
        // pendingCallbacks while the list is iterated and cleared.
        synchronized(BannerRequestQueue) {
            BannerRequestQueue.pendingCallbacks.forEach { it.invoke() }
            BannerRequestQueue.pendingCallbacks.clear()
        }
    }
}
