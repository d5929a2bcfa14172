/*
 * Turns a colon-separated Display.io key into an app id and a placement id, starts the Display.io
 * Controller once with the first app id it sees, and copies targeting data onto ad request
 * builders. The app id of the first accepted key stays in appIdUsed. A later key with the same app
 * id returns its placement id without starting the SDK again, and a key with any other app id gets
 * an Error. setupTargeting and mapGender do not touch that state and can be used with any builder.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.brandio.ads.Controller
import com.brandio.ads.exceptions.DIOError
import com.brandio.ads.listeners.SdkInitListener
import com.brandio.ads.request.AdRequestBuilder
import com.brandio.ads.request.Gender
import com.taltator.addapptr.AATKitGender
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

internal object DisplayIoHelper {

    /**
     * Null until a key passes the parts check, then holds that key's app id; nothing here resets
     * it.
     */
    private var appIdUsed: String? = null

    /**
     * Synchronized so that reading and assigning appIdUsed cannot interleave between threads and
     * start two initializations.
     */
    @Synchronized
    fun initializeAndExtractPlacementId(
        context: Context,
        adId: String
    ): ActionResult<String> {
        // "app1:slot9" gives parts [app1, slot9] and Success("slot9"); parts after the second are
        // ignored, and nothing checks that a part is non-empty.
        val adIdParts = adId.split(":".toRegex())

        if (adIdParts.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.log(
                    Log.WARN,
                    Logger.formatMessage(DisplayIoHelper::class.java, "not enough arguments for Display.io config")
                )
            }
            return ActionResult.Error("Not enough arguments in adId.")
        }

        val (currentAppId, _) = adIdParts

        // A different app id is rejected even when its placement is valid, because the SDK already
        // runs with the stored app id.
        appIdUsed?.let { alreadyInitialized ->
            if (currentAppId != alreadyInitialized) {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                            DisplayIoHelper::class.java,
                            "Display.io already initialized with different appId. Check your network key configuration."
                        )
                    )
                }
                return ActionResult.Error("Display.io already initialized with different appId.")
            }
        }

        val placementId = adIdParts[1]

        if (appIdUsed != null) {
            // Already initialized
            return ActionResult.Success(placementId)
        }

        // Stored before init is called, and onInitError does not clear it, so later calls skip
        // init even if initialization failed.
        appIdUsed = adIdParts[0]

        with(Controller.getInstance()) {
            setMultipleProcessApp(true)
            init(context, checkNotNull(appIdUsed), object : SdkInitListener {
                override fun onInit() {
                    if (Logger.isLoggable(Log.DEBUG)) {
                        Logger.log(
                            Log.DEBUG,
                            Logger.formatMessage(DisplayIoHelper::class.java, "Display.io SDK initialized")
                        )
                    }
                }

                override fun onInitError(error: DIOError?) {
                    if (Logger.isLoggable(Log.ERROR)) {
                        Logger.log(
                            Log.ERROR,
                            Logger.formatMessage(
                                DisplayIoHelper::class.java,
                                "Display.io SDK failed to initialize: $error"
                            )
                        )
                    }
                }
            })
        }

        return ActionResult.Success(placementId)
    }

    /**
     * Each value is set only when it and every object above it are non-null; keywords are joined
     * with commas, so [news, sport] becomes "news,sport".
     */
    fun AdRequestBuilder.setupTargeting(targetingInformation: TargetingInformation?) {
        targetingInformation?.contentTargetingUrl?.let { setContentUrl(it) }
        targetingInformation?.userTargeting?.yearOfBirth?.let { setYob(it.toInt()) }
        targetingInformation?.userTargeting?.userID?.let { setUserId(it) }
        targetingInformation?.userTargeting?.gender?.let {
            setGender(mapGender(it))
        }
        targetingInformation?.userTargeting?.keywords?.let {
            setKeywords(it.joinToString(separator = ","))
        }
    }

    /**
     * The when has no else branch, so a new AATKitGender constant stops compilation until it is
     * mapped here.
     */
    private fun mapGender(it: AATKitGender): Gender {
        return when (it) {
            AATKitGender.MALE -> Gender.M
            AATKitGender.FEMALE -> Gender.F
            AATKitGender.OTHER -> Gender.O
        }
    }
}
