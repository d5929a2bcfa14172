package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.taltator.addapptr.RewardedAdSSVInfo
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * Starts ironSource's demand-only mode once per process; every key must carry the same app key.
 */
internal object IronSourceHelper {
    private var appKeyInUse: String? = null

    /** The key is "appKey:instanceId"; gives the instance id. */
    @Synchronized
    fun initAndExtractInstanceId(activity: Activity, adId: String): ActionResult<String> {
        // Anything past the second part is dropped. For example, "a:b:c" gives app key "a" and
        // instance "b".
        val parts = adId.split(":")
        if (parts.size < 2) {
            Logger.warning("not enough arguments for ironSource config! Check your network key configuration.")
            return ActionResult.Error("Not enough arguments in adId.")
        }
        val (appKey, instanceId) = parts
        // A different app key fails the load rather than restarting the SDK, which stays with the
        // first key.
        appKeyInUse?.let {
            if (it != appKey) return ActionResult.Error("ironSource already initialized with different appKey.")
        }
        // Only the first accepted key starts demand-only mode, for rewarded video and banners.
        if (appKeyInUse == null) {
            appKeyInUse = appKey
            IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER)
        }
        return ActionResult.Success(instanceId)
    }

    /** The user id: the verification info's, else the user targeting's. */
    fun setupTargeting(targetingInformation: TargetingInformation?, info: RewardedAdSSVInfo? = null) {
        (info?.userId ?: targetingInformation?.userTargeting?.userID)?.let { IronSource.setUserId(it) }
    }
}
