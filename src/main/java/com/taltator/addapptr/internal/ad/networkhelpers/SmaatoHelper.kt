/*
 * Parses a Smaato key, starts the SDK on first use and sets keyword targeting. The first publisher
 * id is kept in publisherIdInUse, and every later key must carry it. The ad space id is returned
 * in an ActionResult for the adapter to load with.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import com.smaato.sdk.core.SmaatoSdk
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * Starts Smaato once per process; every key must carry the same publisher id.
 */
internal object SmaatoHelper {
    private var publisherIdInUse: String? = null

    /** The key is "publisherId:adSpaceId"; gives the ad space id. */
    @Synchronized
    fun initAndExtractAdSpaceId(adId: String, application: Application): ActionResult<String> {
        val parts = adId.split(":")
        if (parts.size < 2) {
            Logger.warning("not enough arguments for Smaato config! Check your network key configuration.")
            return ActionResult.Error("Not enough arguments in adId.")
        }
        // Only the first two parts are read, so "p:s:x" gives publisher p and ad space s.
        val (publisherId, adSpaceId) = parts
        if (publisherIdInUse != null && publisherIdInUse != publisherId) {
            return ActionResult.Error("Smaato already initialized with different publisherId.")
        }
        if (publisherIdInUse == null) {
            publisherIdInUse = publisherId
            SmaatoSdk.init(application, publisherId)
        }
        return ActionResult.Success(adSpaceId)
    }

    /** The user's keywords, where set. */
    fun setTargeting(targetingInformation: TargetingInformation?) {
        // Keywords are joined with commas, so [sports, news] becomes "sports,news"; with no
        // targeting or no keywords nothing is set.
        targetingInformation?.userTargeting?.keywords?.let { SmaatoSdk.setKeywords(it.joinToString(",")) }
    }
}
