package com.taltator.addapptr

import android.content.Context
import android.widget.FrameLayout
import com.taltator.addapptr.internal.ad.BannerAd

/** Hears that a placement's ad takes over the screen, and that the app is back. */
interface DisplayListener {
    fun onPauseForAd(placement: Placement)

    fun onResumeAfterAd(placement: Placement)
}

interface HaveAdListener {
    fun onHaveAd(placement: Placement)
}

interface NoAdListener {
    fun onNoAd(placement: Placement)
}

/**
 * One listener for all three kinds of calls. StickyBannerPlacementImpl wraps its own listener as
 * this type.
 */
interface AutoLoadBannerPlacementListener : DisplayListener, HaveAdListener, NoAdListener

/**
 * Has no onHaveAd, because a loaded banner arrives together with its view.
 */
interface AutoLoadMultiSizeBannerPlacementListener : DisplayListener, NoAdListener {
    /** A banner loaded; the app places its view itself. */
    fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout)
}

/** Hears each impression a placement counts. */
interface ImpressionListener {
    fun didCountImpression(placement: Placement, network: AdNetwork)
}

/** The view of one loaded banner. */
class BannerPlacementLayout internal constructor(context: Context, private val ad: BannerAd) : FrameLayout(context) {
    /** Removes the banner and lets its network go. */
    fun destroy() {
        // The views are removed before the ad unloads, so nothing keeps showing an unloaded ad.
        removeAllViews()
        ad.unload()
    }
}

/** A frame of a fixed size in dp; with isDynamicHeight its height follows its content. */
class FixedSizeFrameLayout(context: Context, width: Int, height: Int, isDynamicHeight: Boolean) : FrameLayout(context) {
    init {
        val density = context.resources.displayMetrics.density
        // dp are converted to px and truncated, so 320 dp at density 2.75 gives 880 px. When the
        // height is dynamic, it wraps its content.
        layoutParams = LayoutParams((width * density).toInt(), if (isDynamicHeight) LayoutParams.WRAP_CONTENT else (height * density).toInt())
    }
}
