/*
 * Counts, per ad config, how often a placement requested, got and showed an ad. MediatedPlacement
 * counts a request before each try, a response on each load and an impression when the ad is
 * shown.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig

/**
 * A placement's counts per config: requests, responses (loaded ads) and impressions.
 */
class PlacementStats {
    class NetworkStatistics {
        var numRequests = 0
        var numResponses = 0
        var numImpressions = 0
    }

    val totalNetworksStatistics = HashMap<AbstractAdConfig, NetworkStatistics>()
    var totalImpressionsCount = 0
        private set

    fun getImpressionsCount(config: AbstractAdConfig): Float = (totalNetworksStatistics[config]?.numImpressions ?: 0).toFloat()

    fun countRequest(config: AbstractAdConfig) {
        statisticsOf(config).numRequests++
    }

    fun countResponse(config: AbstractAdConfig) {
        statisticsOf(config).numResponses++
    }

    fun countImpression(config: AbstractAdConfig) {
        statisticsOf(config).numImpressions++
        totalImpressionsCount++
    }

    /**
     * Creates a config's entry on its first count, so a config never counted has no entry and
     * getImpressionsCount reports 0 for it.
     */
    private fun statisticsOf(config: AbstractAdConfig) = totalNetworksStatistics.getOrPut(config) { NetworkStatistics() }
}
