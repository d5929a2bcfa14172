package com.taltator.addapptr.internal.module

import com.taltator.addapptr.AATKitUserTargeting

/**
 * The targeting set for the whole app rather than one placement.
 */
object GlobalTargetingInformation {
    /**
     * Null until set. One value serves all placements, and each set replaces it.
     */
    private var userTargeting: AATKitUserTargeting? = null

    fun getUserTargeting(): AATKitUserTargeting? = userTargeting

    fun setUserTargeting(targeting: AATKitUserTargeting?) {
        userTargeting = targeting
    }
}
