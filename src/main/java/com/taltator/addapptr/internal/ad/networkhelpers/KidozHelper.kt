/*
 * Starts the Kidoz SDK at most once from a key of the form gameId:publisherId and keeps the whole
 * key string. A later call with the identical string succeeds without doing anything, and any
 * other string gets an Error. A malformed key is rejected before it is stored, so it does not
 * block a later valid key.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.kidoz.sdk.api.Kidoz
import com.kidoz.sdk.api.SDKInitializationListener

internal object KidozHelper {

    /**
     * Holds the first valid adId and is compared as a whole string, so "g:p" followed by "g:p:x"
     * is rejected even though the first two parts match.
     */
    private var adIdPartAreUsed: String? = null

    @Synchronized
    fun initialize(context: Context, adId: String): ActionResult<Nothing?> {
        // Runs before the parts check, so once a key is stored, any different key gets this error,
        // malformed or not.
        if (adIdPartAreUsed != null && adId != adIdPartAreUsed) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(
                        KidozHelper::class.java,
                        "Kidoz already initialized with different adId. Check your network key configuration."
                    )
                )
            }
            return ActionResult.Error("Kidoz already initialized with different gameId.")
        }

        val adIdParts = adId.split(":".toRegex())
        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(KidozHelper::class.java, "not enough arguments for Kidoz config")
                )
            }
            return ActionResult.Error("Not enough arguments in adId.")
        }

        if (adIdPartAreUsed == null) {
            val (ourGameId, ourPublisherId) = adIdParts
            // Set before Kidoz.initialize and not cleared by onInitError, so later calls do not
            // retry a failed initialization.
            adIdPartAreUsed = adId

            Kidoz.initialize(context, ourGameId, ourPublisherId, object : SDKInitializationListener {
                override fun onInitSuccess() {
                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.log(Log.DEBUG, Logger.formatMessage(KidozHelper::class.java, "Kidoz SDK initialized"))
                    }
                }

                override fun onInitError(error: String?) {
                    if (Logger.isLoggable(Log.ERROR)) {
                        Logger.log(
                            Log.ERROR,
                            Logger.formatMessage(KidozHelper::class.java, "Kidoz SDK failed to initialize: $error")
                        )
                    }
                }
            })
        }

        return ActionResult.Success(null)
    }
}
