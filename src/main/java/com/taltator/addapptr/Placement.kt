package com.taltator.addapptr

import android.view.View

/** A place in the app where ads show, known by the name it was created with. */
interface Placement {
    val name: String
}

interface FullscreenPlacement : Placement {
    var listener: FullscreenPlacementListener?

    fun reload(): Boolean

    fun hasAd(): Boolean

    fun show(): Boolean
}

interface StickyBannerPlacement : Placement {
    var listener: StickyBannerPlacementListener?

    /** The view the banner shows in, sized to the banner. */
    val placementView: View

    fun startAutoReload()

    fun stopAutoReload()

    fun setContentGravity(gravity: Int)
}

interface FullscreenPlacementListener {
    fun onPauseForAd(placement: Placement)

    fun onResumeAfterAd(placement: Placement)

    fun onHaveAd(placement: Placement)

    fun onNoAd(placement: Placement)
}

interface StickyBannerPlacementListener {
    fun onPauseForAd(placement: Placement)

    fun onResumeAfterAd(placement: Placement)

    fun onHaveAd(placement: Placement)

    fun onNoAd(placement: Placement)
}

enum class BannerPlacementSize(val width: Int, val height: Int) {
    Banner320x50(320, 50),
    Banner468x60(468, 60),
    Banner768x90(768, 90),
}
