/*
 * Implements an auto-loading banner placement that shows each loaded banner inside a fixed-size
 * frame owned by the placement. The inherited loading logic calls notifyListenerWithSuccessfulLoad
 * and presentAd; presentAd swaps the frame's content and destroys the banner shown before. Setting
 * the listener stores one object in the display, have-ad and no-ad slots, and setContentGravity
 * applies both to the current child and to banners presented later. A default image can fill the
 * frame only while it is empty.
 */
package com.taltator.addapptr.internal

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.get

import com.taltator.addapptr.AutoLoadBannerPlacement
import com.taltator.addapptr.AutoLoadBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.FixedSizeFrameLayout
import com.taltator.addapptr.HaveAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo

class AutoLoadBannerPlacementImplementation(name: String, placementSize: BannerSize, private val applicationContext: Context) : AutoLoadBanner(name, placementSize), AutoLoadBannerPlacement {
    /**
     * The getter casts displayListener, so it returns null if that slot holds an object of another
     * type.
     */
    override var listener: AutoLoadBannerPlacementListener?
        get() = displayListener as? AutoLoadBannerPlacementListener
        set(listener) {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Setting listener $listener for sticky banner placement $name."))
            }
            displayListener = listener
            // haveAdListener is this class's own slot and is what notifyListenerWithSuccessfulLoad
            // calls.
            haveAdListener = listener
            noAdListener = listener
        }

    /**
     * Sized to the placement's width and height and returned as placementView; presentAd adds each
     * banner into it.
     */
    private val bannerFrame: FrameLayout = FixedSizeFrameLayout(applicationContext, placementSize.width, placementSize.height, false)
    private var gravity: Int = Gravity.CENTER
    private var loadedBanner: BannerPlacementLayout? = null
    private var haveAdListener: HaveAdListener? = null

    override val placementView: View
        get() = bannerFrame

    override fun setDefaultImage(image: Bitmap) {
        val imageView = ImageView(applicationContext)
        imageView.setImageBitmap(image)
        // Added only into an empty frame, so it never covers a shown banner or an earlier default
        // image; presentAd later clears it away.
        if (bannerFrame.childCount == 0) bannerFrame.addView(imageView)
    }

    override fun setDefaultImage(resId: Int) {
        val imageView = ImageView(applicationContext)
        imageView.setImageResource(resId)
        if (bannerFrame.childCount == 0) bannerFrame.addView(imageView)
    }

    override fun setContentGravity(gravity: Int) {
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Setting gravity $gravity for placement $name"))
        }
        // Stored before touching the view so banners added later by presentAd use it even if
        // updating the current child fails.
        this.gravity = gravity
        try {
            if (bannerFrame.childCount > 0) {
                // Only the first child is updated; presentAd keeps the frame at a single child.
                val child = bannerFrame[0]
                (child.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
                    params.gravity = gravity
                    // Reassigning layoutParams makes the view lay itself out again with the new
                    // gravity.
                    child.layoutParams = params
                }
            }
        } catch (t: Throwable) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Exception when trying to change gravity for placement $name"), t)
            }
        }

    }

    /**
     * Becomes true at the first presentAd.
     */
    override fun hasAd(): Boolean = loadedBanner != null

    override fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout) {
        // Only the have-ad listener is told here; putting the banner on screen happens separately
        // in presentAd.
        haveAdListener?.onHaveAd(this)
    }

    override fun presentAd(bannerView: BannerPlacementLayout) {
        // Clearing first removes a default image or the previous banner, keeping the single child
        // that setContentGravity relies on.
        bannerFrame.removeAllViews()

        // The old banner is destroyed only after it has been detached from the frame.
        loadedBanner?.destroy()

        loadedBanner = bannerView
        // Wrap-content size lets the stored gravity position a smaller banner inside the fixed
        // frame.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity)
        bannerFrame.addView(bannerView, params)
    }

    override fun getDebugInfo(): PlacementDebugInfo {
        // autoReloadIntervals is reported divided by 1000, and missing cache data falls back to 0,
        // an empty string, false or null.
        return PlacementDebugInfo(
                name,
                "AutoLoadBannerPlacement",
                null,
                autoReloadIntervals / 1000,
                bannerCache?.bannerPlacement?.initialDelay ?: 0,
                bannerCache?.bannerPlacement?.remainingTimeBeforeStartLoading ?: 0,
                bannerCache?.bannerPlacement?.loadedAdNames ?: "",
                bannerCache?.bannerPlacement?.provider?.isLoading ?: false,
                bannerCache?.bannerPlacement?.isAdQualityActive ?: false,
                bannerCache?.bannerPlacement?.placementHistory?.toTypedArray(),
                bannerCache?.bannerPlacement?.lastShownAd
        )
    }
}
