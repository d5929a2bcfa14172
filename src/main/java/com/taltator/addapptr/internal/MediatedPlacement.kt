package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitNetworkImpression
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.RewardedVideoAd
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.config.AdFormat
import com.taltator.addapptr.internal.module.PlacementHistoryInfo
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo

/**
 * What every placement AATKit makes shares: its rules, picked through an AdConfigPicker over its
 * statistics, the adapters they name, the loaded ad and the history of loaded ads. Registered with
 * PlacementBuilder.
 */
internal class MediatedPlacement(
    val placement: Placement,
    private val formats: Set<AdFormat>,
    private val size: BannerSize?,
    private val owner: Owner,
    private val debugInfo: () -> PlacementDebugInfo
) {
    /** The placement that owns this one hears the results here, on the main thread. */
    interface Owner {
        fun onHaveAd(ad: Ad)
        fun onNoAd()
        fun onPauseForAd() {}
        fun onResumeAfterAd() {}
        fun onUserEarnedIncentive(reward: AATKitReward?) {}
    }

    /**
     * Counts are kept per config, across every load of this placement.
     */
    val stats = PlacementStats()
    val provider = AdProvider()
    val placementHistory = mutableListOf<PlacementHistoryInfo>()
    var targetingInformationManager = PlacementTargetingInformationManager(placement)
    var statisticsListener: AATKit.StatisticsListener? = null
    var impressionListener: ImpressionListener? = null
    /**
     * Set only by AdProvider; a new ad unloads the previous one.
     */
    var loadedAd: Ad? = null
        private set
    var lastShownAd: String? = null
        private set
    val initialDelay = 0L
    val remainingTimeBeforeStartLoading = 0L
    val isAdQualityActive = false
    val loadedAdNames: String
        get() = loadedAd?.config?.network?.name ?: ""

    init {
        // Each instance is registered at construction and kept until PlacementBuilder.clear, so it
        // stays on the debug screen after its owner is gone.
        PlacementBuilder.register(this)
    }

    fun getDebugInfo() = debugInfo()

    /** The debug screen's view of a placement that has no debug info of its own. */
    fun debugInfo(type: String) = PlacementDebugInfo(placement.name, type, null, 0, 0, 0, loadedAdNames, provider.isLoading,
        isAdQualityActive, placementHistory.toTypedArray(), lastShownAd)

    /** Loads an ad through the rules, unless a load runs already. */
    fun load() = provider.load()

    fun pause() = loadedAd?.pause()

    fun resume(activity: Activity) = loadedAd?.resume(activity)

    /** Drops the loaded ad. */
    fun unload() {
        loadedAd?.unload()
        loadedAd = null
    }

    /**
     * Tries the placement's rules, best pick first, until a network has an ad; a network that fails
     * is left out for the rest of the load.
     */
    inner class AdProvider {
        var isLoading = false
            private set

        fun load() {
            // A load asked for while one runs is dropped, not queued.
            if (isLoading) return
            isLoading = true
            AATKit.whenReady { activity ->
                val picker = AdConfigPicker()
                // The rules are copied because the picker removes configs that fail; the stored
                // rules stay whole for the next load. Only configs of this placement's formats are
                // kept.
                picker.configurations = ArrayList(Rules.forPlacement(placement.name).filter { it.format in formats })
                next(picker, activity)
            }
        }

        private fun next(picker: AdConfigPicker, activity: Activity) {
            // Null once no config is left, which ends the load with onNoAd.
            val config = picker.pickAdConfig(stats) as AdConfig?
            if (config == null) {
                isLoading = false
                owner.onNoAd()
                return
            }
            config.lastTryTimestamp = System.currentTimeMillis()
            stats.countRequest(config)
            statisticsListener?.countedRequest(placement, config.network)
            val ad = AdapterMapping.create(config)
            // Only the first answer counts, so an adapter that reports twice, or fails after
            // loading, cannot move the load on a second time.
            var answered = false
            val failed = { _: Ad? ->
                if (!answered) {
                    answered = true
                    // Unloading clears the failed ad's listener, so its late reports are not
                    // heard.
                    ad?.unload()
                    picker.removeConfig(config)
                    // Each failure removes one config before trying again, so the chain ends at
                    // the latest when the picker is empty.
                    next(picker, activity)
                }
            }
            val listener = AdListener(config) { loaded ->
                if (!answered) {
                    answered = true
                    isLoading = false
                    stats.countResponse(config)
                    statisticsListener?.countedResponse(placement, config.network)
                    // The previous ad is unloaded unless the adapter gave back the same instance.
                    loadedAd?.takeIf { it !== loaded }?.unload()
                    loadedAd = loaded
                    placementHistory.add(PlacementHistoryInfo(config.network.name, config.adId, System.currentTimeMillis(), null, additionalInfo(loaded)))
                    owner.onHaveAd(loaded)
                }
            }
            // This is set before ad.load, because the adapter may report a failure during that
            // call.
            listener.onLoadFailed = failed
            // A missing adapter or a false return counts as a failure. If the adapter already
            // reported the failure inside load, answered stops this second call.
            if (ad == null || !ad.load(activity, config, targetingInformationManager.getSpecificTargetingInformation(config.network), listener, size)) {
                failed(ad)
            }
        }
    }

    private fun additionalInfo(ad: Ad) = when (ad) {
        is BannerAd -> ad.additionalInfo
        is RewardedVideoAd -> ad.getAdditionalInfo()
        is NativeAd -> ad.getAdditionalInfo()
        else -> null
    }

    /** One load's adapter events: the load's result, then what the loaded ad does. */
    private inner class AdListener(private val config: AdConfig, private val onLoad: (Ad) -> Unit) : Ad.Listener {
        var onLoadFailed: (Ad?) -> Unit = {}

        override fun onLoaded(ad: Ad) = onLoad(ad)

        override fun onFailedToLoad(ad: Ad, error: String?) {
            // This separates a later failure of the ad already loaded from a failure of the load
            // under way.
            if (loadedAd === ad) {
                // A loaded ad that fails to show counts as a request that brought no ad.
                stats.countRequest(config)
                unload()
                owner.onNoAd()
            } else {
                onLoadFailed(ad)
            }
        }

        override fun onPauseForAd(ad: Ad) = owner.onPauseForAd()

        override fun onShown(ad: Ad) {
            stats.countImpression(config)
            lastShownAd = config.network.name
            statisticsListener?.countedImpression(placement, config.network)
            impressionListener?.didCountImpression(placement, config.network)
        }

        override fun onDismissed(ad: Ad) = owner.onResumeAfterAd()

        override fun onUserEarnedIncentive(ad: Ad, reward: AATKitReward?) = owner.onUserEarnedIncentive(reward)

        override fun onNetworkImpression(ad: Ad, impression: AATKitNetworkImpression) {}
    }
}

/** An auto-load banner's hold on its banner placement. */
internal class BannerCache(val bannerPlacement: MediatedPlacement)

/**
 * The placements AATKit made since its init, for the debug screen.
 */
internal object PlacementBuilder {
    private val placements = mutableListOf<MediatedPlacement>()

    fun register(placement: MediatedPlacement) {
        placements.add(placement)
    }

    fun clear() = placements.clear()

    fun getPlacements(): List<MediatedPlacement> = placements.toList()
}
