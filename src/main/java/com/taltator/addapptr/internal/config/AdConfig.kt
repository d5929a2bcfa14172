package com.taltator.addapptr.internal.config

import com.taltator.addapptr.AdNetwork

/**
 * One entry of a placement's rules: how often (percentage) and how early (priority, lower first)
 * it is tried, and when it was last tried.
 */
abstract class AbstractAdConfig(var percentage: Int, var priority: Int) {
    /**
     * Zero until a try is stamped.
     */
    var lastTryTimestamp: Long = 0
}

/** The kind of adapter a rule names. */
enum class AdFormat { BANNER, FULLSCREEN, REWARDED, NATIVE }

/**
 * A network to try for a placement, with the key its adapter loads (adId) and the adapter's
 * extra settings.
 */
class AdConfig(
    val network: AdNetwork,
    val adId: String,
    val extraInfo: String?,
    percentage: Int,
    priority: Int,
    val format: AdFormat
) : AbstractAdConfig(percentage, priority) {
    /**
     * extraInfo and format are left out of this text.
     */
    override fun toString() = "AdConfig($network, $adId, priority=$priority, percentage=$percentage)"
}
