/*
 * Implements a multi-size auto-loading banner placement that never puts banners into a view of its
 * own; each loaded banner view goes straight to the listener. Setting the listener also fills the
 * inherited display and no-ad slots, and notifyListenerWithSuccessfulLoad delivers the view
 * through onHaveAdWithBannerView. Its debug info matches the single-size placement's except that
 * no last shown ad is passed.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacement
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo

class AutoLoadMultiSizeBannerPlacementImplementation(name: String) : AutoLoadBanner(name, BannerSize.MultipleSizes), AutoLoadMultiSizeBannerPlacement {

    override var listener: AutoLoadMultiSizeBannerPlacementListener? = null
        set(listener) {
            displayListener = listener
            noAdListener = listener
            // The backing field is what notifyListenerWithSuccessfulLoad reads, so it is stored
            // along with the inherited slots.
            field = listener
        }

    override val name: String get() = placementName

    override fun presentAd(bannerView: BannerPlacementLayout) {
        /*
            We do nothing here, there is no need to show anything on the screen.
            The banner view is handed to the listener instead.
        */
    }

    override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
        // Without a listener the loaded banner view is handed to no one.
        listener?.onHaveAdWithBannerView(this, adView)
    }

    override fun getDebugInfo(): PlacementDebugInfo {
        return PlacementDebugInfo(
                name,
                "AutoLoadMultiSizeBannerPlacement",
                null,
                autoReloadIntervals / 1000,
                bannerCache?.bannerPlacement?.initialDelay ?: 0,
                bannerCache?.bannerPlacement?.remainingTimeBeforeStartLoading ?: 0,
                bannerCache?.bannerPlacement?.loadedAdNames ?: "",
                bannerCache?.bannerPlacement?.provider?.isLoading ?: false,
                bannerCache?.bannerPlacement?.isAdQualityActive ?: false,
                bannerCache?.bannerPlacement?.placementHistory?.toTypedArray()
        )
    }
}
