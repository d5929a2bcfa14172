package com.taltator.addapptr.internal.module.debugscreen

import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.module.PlacementHistoryInfo
import java.io.Serializable

/**
 * Snapshot of one placement's state for the debug screen. It is Serializable so it can travel in a
 * Bundle or Intent; the nullable fields default to null, and the dialog skips each of them when
 * null.
 */
class PlacementDebugInfo(
    val placementName: String,
    val placementType: String,

    // Frequency Capping info of the placement. If null, Frequency Capping is not set.
    val activeFrequencyCapping: FrequencyCappingDebugInfo? = null,

    // Interval of active banner Auto Reload. 0 when inactive.
    val bannerAutoReloadInterval: Long,

    // Initial delay of the placement
    val initialDelay: Long,
    // Remaining time of the initial delay
    val remainingTime: Long,

    // Info about currently loaded ad networks
    val loadedAdsNetworkName: String,
    // Indicates whether placement is going to load new ad
    val isLoadingNewAd: Boolean,
    val isAdQualityActive: Boolean,

    // History of the placement
    val placementHistory: Array<PlacementHistoryInfo>? = null,
    // Indicates last shown ad network name
    val lastShownAdNetworkName: String? = null,
    // Ads attached to the banner layout
    val adsAttachedToLayout: List<Ad>? = null
) :
    Serializable {

    /**
     * Limits shown per time window. The dialog does not read these fields directly; it passes the
     * whole object to DebugScreenHelper.describeFrequencyCapping and turns the newlines it returns
     * into HTML breaks.
     */
    class FrequencyCappingDebugInfo(
        val maxImpressionsPerSession: Int,
        val maxImpressionsPerHour: Int,
        val maxImpressionsPerDay: Int,
        val maxImpressionsPerWeek: Int,
        val maxImpressionsPerMonth: Int,
        val minTimeBetweenImpressions: Int
    ) :
        Serializable
}
