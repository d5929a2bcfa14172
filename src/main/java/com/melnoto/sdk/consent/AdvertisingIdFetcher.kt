package com.melnoto.sdk.consent

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.melnoto.sdk.timer.Log2

/**
 * A task that fetches advertising ID using Google Play Services.
 * This must not be called from the main thread.
 */
class AdvertisingIdFetcher(private val context: Context) : () -> Unit {
    @Suppress("TooGenericExceptionCaught")
    override fun invoke() {
        // Without Play Services the ID keeps its earlier value, but the ready flag and callbacks
        // below still run.
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        ) {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                BannerRequestQueue.advertisingId = advertisingIdInfo.id
                BannerRequestQueue.limitAdTracking = advertisingIdInfo.isLimitAdTrackingEnabled
                if (Log2.isLoggable(Log.VERBOSE))
                    Log2.log(Log.VERBOSE, Log2.formatMessage(BannerRequestQueue, "Obtained Google Advertising ID."))
            } catch (e: Throwable) {
                if (Log2.isLoggable(Log.ERROR))
                    Log2.logThrowable(
                        Log.ERROR,
                        Log2.formatMessage(BannerRequestQueue, "Error when obtaining Google Advertising ID!"),
                        e
                    )
            }
        }

        if (BannerRequestQueue.advertisingId == null && Log2.isLoggable(Log.WARN))
            Log2.log(Log.WARN, Log2.formatMessage(BannerRequestQueue, "Failed to obtain advertising ID."))

        // Set even when the lookup failed, so ready means finished, not successful.
        BannerRequestQueue.advertisingIdReady = true
        // Each queued callback runs while the object's lock is held, then the list is emptied.
        synchronized(BannerRequestQueue) {
            BannerRequestQueue.pendingCallbacks.forEach { it.invoke() }
            BannerRequestQueue.pendingCallbacks.clear()
        }
    }
}
