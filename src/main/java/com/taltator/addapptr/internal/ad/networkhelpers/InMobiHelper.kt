package com.taltator.addapptr.internal.ad.networkhelpers

import android.content.Context
import android.util.Log
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.AATKitGender
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * Starts the InMobi SDK once per process, with the first account id it is given.
 */
internal object InMobiHelper {
    /**
     * Set before the SDK reports its start, so a second call returns at once even while the first
     * start is pending.
     */
    private var accountId: String? = null

    /** True once the SDK reported its start. */
    var isInitialised = false
        private set

    @Synchronized
    fun initInMobiSDK(context: Context, appId: String) {
        // Later account ids are ignored, even when they differ. The SDK keeps the first.
        if (accountId != null) return
        accountId = appId
        InMobiSdk.init(context, appId) { error ->
            isInitialised = error == null
            // A failed start leaves accountId set, so the SDK is not started again in this
            // process.
            if (error != null && Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(InMobiHelper::class.java, "InMobi SDK failed to initialize: ${error.message}"))
            }
        }
    }

    /** The user's year of birth, gender and keywords, each where set. */
    fun prepareUserTargeting(targetingInformation: TargetingInformation?) {
        // Nothing is sent when no user targeting is set.
        val userTargeting = targetingInformation?.userTargeting ?: return
        userTargeting.yearOfBirth?.let { InMobiSdk.setYearOfBirth(it) }
        // Genders other than MALE and FEMALE, and null, send nothing.
        when (userTargeting.gender) {
            AATKitGender.MALE -> InMobiSdk.setGender(InMobiSdk.Gender.MALE)
            AATKitGender.FEMALE -> InMobiSdk.setGender(InMobiSdk.Gender.FEMALE)
            else -> {}
        }
        // Keywords go as one comma-separated string. For example, ["sports", "cars"] becomes
        // "sports,cars".
        userTargeting.keywords?.let { InMobiSdk.setInterests(it.joinToString(",")) }
    }
}
