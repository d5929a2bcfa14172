/*
 * Chooses which ad config to load from by scoring each config against placement impression
 * statistics. Callers set the configurations list, then call pickAdConfig to select and remember a
 * config, or canPickConfig to test the same choice without side effects; both run the one private
 * scoring pass. Replacing the list clears the remembered pick, and removeConfig removes from the
 * held list, so later picks skip that config. Scoring compares priority first (lower number wins),
 * then a probability built from target percentage versus actual impressions, then percentage,
 * response rate and last try time.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.internal.config.AbstractAdConfig
import com.taltator.addapptr.internal.config.AdConfig

class AdConfigPicker {

    /**
     * Assigning a list clears pickedConfig, so a pick made from an earlier list is never reported
     * against the new one.
     */
    var configurations: ArrayList<AbstractAdConfig>? = null
        set(value) {
            field = value
            pickedConfig = null
        }

    var pickedConfig: AbstractAdConfig? = null
        private set

    /*
     * Picks the config that we will try to load content from and remembers it as the picked config.
     */
    fun pickAdConfig(stats: PlacementStats): AbstractAdConfig? {
        // With no list there is nothing to pick: null is returned and pickedConfig keeps whatever
        // value it had.
        val configurations = configurations ?: return null
        pickedConfig = pickAd(configurations, stats)
        return pickedConfig
    }

    /**
     * Checks whether any config could be picked, without changing the picked config.
     *
     * @return true if a config can be picked, false otherwise
     */
    fun canPickConfig(stats: PlacementStats): Boolean {
        val configurations = configurations ?: return false
        return pickAd(configurations, stats) != null
    }

    fun removeConfig(config: AbstractAdConfig?) {
        // A null config, or a null list, makes this a no-op.
        config?.apply { configurations?.remove(config) }
    }

    /**
     * Tries to fetch one network, that is fulfilling expectations of the current impressions count / total percentage
     * count
     *
     * @return picked network
     */
    private fun pickAd(config: ArrayList<AbstractAdConfig>, stats: PlacementStats): AbstractAdConfig? {
        var pickedConfig: AbstractAdConfig? = null
        var pickedPercentage = 0
        // Start value for the lowest priority seen; any config with a smaller priority number
        // beats it and becomes the first pick.
        var pickedPriority = 999999
        var pickedLastRequest: Long = 0
        var pickedProbability = 0f

        config.forEach { currentConfig ->

            if(currentConfig is AdConfig && !SupportedNetworks.isNetworkEnabled(currentConfig.network)) return@forEach // Network not supported, skip

            // Example: with 200 total impressions, a 25% config expects 50; with 40 actual
            // impressions it scores 1.25 (under-served), and with none it scores 50 / 0.8 = 62.5.
            // Before any impressions a 25% config scores 25 / 50 = 0.5, and a 0% config always
            // scores 0.
            val currentProbability: Float =
                    when {
                        currentConfig.percentage == 0 -> 0f
                        stats.totalImpressionsCount == 0 -> currentConfig.percentage / 50f
                        else -> {
                            val probabilityTheory = stats.totalImpressionsCount * currentConfig.percentage / 100f
                            var currentImpressions = stats.getImpressionsCount(currentConfig)

                            // Networks without impressions yet count as 0.8 impressions to avoid dividing by zero
                            if (currentImpressions == 0f) {
                                currentImpressions = 0.8f
                            }
                            probabilityTheory / currentImpressions
                        }
                    }

            val samePriority = currentConfig.priority == pickedPriority
            val sameProbability = currentProbability == pickedProbability
            val isHigherPriority = currentConfig.priority < pickedPriority
            // A higher probability wins only if the priority is not worse than the current pick's.
            val isHigherProbability = currentProbability > pickedProbability && currentConfig.priority <= pickedPriority
            val isSamePriorityHigherPercentage = samePriority && sameProbability && currentConfig.percentage > pickedPercentage
            val currentNetworkResponseRate = calculateResponseRate(currentConfig, stats)
            // While nothing is picked yet, pickedConfig is null and its rate comes out as 100.
            val pickedNetworkResponseRate = calculateResponseRate(pickedConfig, stats)
            val currentNetworkHasHigherResponseRate = samePriority && sameProbability && currentConfig.percentage == pickedPercentage && currentNetworkResponseRate > pickedNetworkResponseRate
            // The later tie-breakers apply only when priority, probability and percentage all
            // match; then the earlier lastTryTimestamp wins, so the least recently tried config
            // goes first.
            val currentNetworkWasNeverTriedBefore = samePriority && sameProbability && currentConfig.percentage == pickedPercentage && currentNetworkResponseRate == pickedNetworkResponseRate && currentConfig.lastTryTimestamp < pickedLastRequest

            // A config replaces the pick only when strictly better on some rule, so among exact
            // ties the one earlier in the list stays picked.
            val isLastSelectedConfig = isHigherPriority ||
                    isHigherProbability ||
                    isSamePriorityHigherPercentage ||
                    currentNetworkHasHigherResponseRate ||
                    currentNetworkWasNeverTriedBefore

            if (isLastSelectedConfig) {
                pickedLastRequest = currentConfig.lastTryTimestamp
                pickedPriority = currentConfig.priority
                pickedPercentage = currentConfig.percentage
                pickedConfig = currentConfig
                pickedProbability = currentProbability
            }
        }

        return pickedConfig
    }

    private fun calculateResponseRate(config: AbstractAdConfig?, placementStats: PlacementStats?): Int {
        var rate = 100

        // Statistics are looked up per config; a null config or null stats leaves the default rate
        // of 100.
        val statistics = if (config != null) placementStats?.let{placementStats.totalNetworksStatistics[config]} else null

        if (statistics != null) {
            rate = when {
                // Integer percentage: 3 responses to 4 requests gives 75; a config with no
                // requests counts as 100, like one with no statistics.
                statistics.numRequests > 0 -> statistics.numResponses * 100 / statistics.numRequests
                else -> 100
            }
        }

        return rate
    }
}
