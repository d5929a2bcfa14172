/*
 * Checks that a SuperAwesome key is a number and starts the SDK on the first valid call only. The
 * placement id is returned in an ActionResult.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import com.taltator.addapptr.internal.module.ActionResult
import tv.superawesome.sdk.publisher.AwesomeAds

/**
 * Starts SuperAwesome once per process.
 */
internal object SuperAwesomeHelper {
    private var initialized = false

    /** The key is the numeric placement id. */
    @Synchronized
    fun initAndExtractPlacementId(activity: Activity, adId: String): ActionResult<Int> {
        // A non-numeric key such as "12a" fails here, before init, so it never starts the SDK.
        val placementId = adId.toIntOrNull() ?: return ActionResult.Error("Cannot parse SuperAwesome placement id: $adId")
        if (!initialized) {
            initialized = true
            AwesomeAds.init(activity.application, false)
        }
        return ActionResult.Success(placementId)
    }
}
