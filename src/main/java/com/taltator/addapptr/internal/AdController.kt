package com.taltator.addapptr.internal

import android.app.Application
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork

/**
 * The SDK's shared state for the placements.
 */
internal object AdController {
    /** The networks keyword targeting goes to; empty means every network. */
    private val networkWhitelistForTargeting = mutableSetOf<AdNetwork>()

    val application: Application?
        get() = AATKit.application

    /**
     * Returns the set itself, not a copy. An empty set means targeting goes to every network.
     */
    @JvmStatic
    fun getNetworkWhitelistForTargeting(): Set<AdNetwork> = networkWhitelistForTargeting
}
