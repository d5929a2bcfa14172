package com.taltator.addapptr

import android.graphics.Bitmap
import android.view.View
import com.taltator.addapptr.internal.module.PlacementHistoryInfo

/**
 * BannerPlacement component, with automatic ad reloading.
 * See Placement.load(PlacementLayout) for more information on autoupdating.
 */
interface AutoLoadBannerPlacement : Placement {

    /**
     * Public interface and setter to be used to set the listener to receive callbacks.
     */
    var listener: AutoLoadBannerPlacementListener?

    /**
     * Public method of getting PlacementView for the given Placement.
     * This will be the same objects as the one returned by onAdLoaded method in AutoLoadBannerPlacementListener
     * You can use this method before or withing onAdLoaded method.
     */
    val placementView: View

    /**
     * Specifies an ImpressionListener object that is be fired for impression events on the placement.
     */
    var impressionListener: ImpressionListener?

    /**
     * This method should be called from the onResume method of the Activity associated with the Placement.
     */
    fun startAutoReload()

    /**
     * This method should be called from the onPause method of the Activity associated with the Placement.
     */
    fun stopAutoReload()

    /**
     * Sets a StatisticsListener that will receive callbacks every time Placement fetches data from its mappings.
     * Callbacks will be received on the main thread.
     */
    var statisticsListener: AATKit.StatisticsListener?

    // -- BannerAd -- //

    /**
     * Public method to set the default image displayed in the BannerAd's placement, when the local cache is empty.
     */
    fun setDefaultImage(resId: Int)

    /**
     * Public method to set the default image displayed in the BannerAd's placement, when the local cache is empty.
     */
    fun setDefaultImage(image: Bitmap)

    /**
     * Sets the gravity parameter for content based on the Gravity static fields
     */
    fun setContentGravity(gravity: Int)

    // -- Common -- //

    /**
     * Sets options for collapsible ads.
     */
    var collapsibleBannerOptions: CollapsibleBannerOptions?

    /**
     * Set the content URL that can be use to provide content-specific details for better ad matching.
     * Setting contentTargetingUrl to null will clear value previously set in Admob SDK.
     * When contentTargetingUrl
     * is available, it should be passed in as targetUrl param for pubnative network.
     */
    var contentTargetingUrl: String?

    /**
     * Sets list of urls to define multiple targeting contents. When multiContentTargetingUrls
     * are available, they should be passed in as contents param for pubnative network.
     */
    var multiContentTargetingUrls: List<String>?

    /**
     * With requested size, creativeHistory will return requested creatives
     */
    fun enableCreativeHistory(size: Int)

    /**
     * Returns an array of `PlacementHistoryInfo` previously loaded creatives.
     * The last element in the array corresponds to the last loaded ad.
     */
    val creativeHistory: Array<PlacementHistoryInfo>

    /**
     * Checks if the Placement already has an ad loaded
     * @return True if placement has loaded ad
     */
    fun hasAd(): Boolean

    /**
     * Sets targetingInfo dictionary which is forwarded with every request to exchange partner with targeting keys separated from their corresponding values.
     */
    var targetingInfo: Map<String, List<String>>?
}
