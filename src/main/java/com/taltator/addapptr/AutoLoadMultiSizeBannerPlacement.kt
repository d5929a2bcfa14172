package com.taltator.addapptr

import com.taltator.addapptr.internal.module.PlacementHistoryInfo

/**
 * Placement that fetches a MultiSizeBanner ad, with automatic ad reloading.
 */

interface AutoLoadMultiSizeBannerPlacement: Placement {

    /**
     * `AutoLoadMultiSizeBannerPlacementListener` object to receive placement's callbacks.
     */
    var listener: AutoLoadMultiSizeBannerPlacementListener?

    /**
     * Starts automatic reloading of the placement.
     */
    fun startAutoReload()

    /**
     * Stops automatic reloading of the placement.
     */
    fun stopAutoReload()

    /**
     * Sets targeting key-value pairs for the placement.
     */
    var targetingInfo: Map<String,List<String>>?

    /**
     * Set the content URL that can be use to provide content-specific details for better ad matching.
     * Setting contentTargetingUrl to null will clear value previously set in Admob SDK.
     * When contentTargetingUrl is available, it should be passed in as targetUrl param for pubnative network.
     */
    var contentTargetingUrl: String?

    /**
     * Sets lists of urls to define multiple targeting contents. When multiContentTargetingUrls
     * are available, they should be passed in as contents param for pubnative network.
     */
    var multiContentTargetingUrls: List<String>?

    /**
     * Specifies ImpressionListener object that should be fired for impression events on the placement.
     */
    var impressionListener: ImpressionListener?

    /**
     * Sets a statisticsListener that will receive callbacks every time Placement fetches data from its mappings.
     * Callbacks will be received on the main thread.
     */
    var statisticsListener: AATKit.StatisticsListener?

    /**
     * Sets options for collapsible ad.
     */
    var collapsibleBannerOptions: CollapsibleBannerOptions?

    /**
     * With requested size, creativeHistory will return requested creatives
     */
    fun enableCreativeHistory(size: Int)

    /**
     * Array of `PlacementHistoryInfo`. creativeHistory.last referrers to the last ad.
     * Always call `enableCreativeHistory` method with `size` parameter to receive objects in this array.
     * Otherwise the array will be empty.
     */
    val creativeHistory: Array<PlacementHistoryInfo>
}
