package com.taltator.addapptr

import android.view.View
import com.taltator.addapptr.internal.ad.NativeAd

/** A place in the app where ads show, known by the name it was created with. */
interface Placement {
    val name: String
}

interface FullscreenPlacement : Placement {
    var listener: FullscreenPlacementListener?

    fun reload(): Boolean

    /**
     * True while a loaded ad is held. show can still fail when no activity is resumed.
     */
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

interface FullscreenPlacementListener : DisplayListener, HaveAdListener, NoAdListener {
    /** A rewarded ad of the placement earned the user its reward (null where the network names none). */
    fun onUserEarnedIncentive(placement: Placement, reward: AATKitReward?) {}
}

interface StickyBannerPlacementListener : DisplayListener, HaveAdListener, NoAdListener

/** A placement of native ads, which the app lays out itself. */
interface NativeAdPlacement : Placement {
    var listener: NativeAdPlacementListener?

    fun reload(): Boolean

    /** The loaded native ad, or null. */
    val nativeAd: NativeAd?
}

interface NativeAdPlacementListener : HaveAdListener, NoAdListener

/**
 * These are the sizes of the placement's frame. Only 768x90 has a banner size of its own; the
 * others load 320x50.
 */
enum class BannerPlacementSize(val width: Int, val height: Int) {
    Banner320x50(320, 50),
    Banner468x60(468, 60),
    Banner768x90(768, 90),
}
