package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork

/**
 * The SDK's shared state for the placements.
 */
internal object AdController {
    /** The networks keyword targeting goes to; empty means every network. */
    private val networkWhitelistForTargeting = mutableSetOf<AdNetwork>()

    @JvmStatic
    fun getNetworkWhitelistForTargeting(): Set<AdNetwork> = networkWhitelistForTargeting
}
