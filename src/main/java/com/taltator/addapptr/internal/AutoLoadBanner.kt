/*
 * Runs a banner placement on top of a MediatedPlacement made for AdFormat.BANNER at the given size
 * and held in bannerCache. startAutoReload runs reload at once. Each run asks the mediated
 * placement to load, which it skips while a load is running, and then posts itself again on the
 * main looper after autoReloadIntervals, until stopAutoReload removes it. A loaded banner comes
 * back through the Owner callbacks, is wrapped in a BannerPlacementLayout, handed to presentAd and
 * then to notifyListenerWithSuccessfulLoad.
 */
package com.taltator.addapptr.internal

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.CollapsibleBannerOptions
import com.taltator.addapptr.DisplayListener
import com.taltator.addapptr.ImpressionListener
import com.taltator.addapptr.NoAdListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.BannerAd
import com.taltator.addapptr.internal.config.AdFormat
import com.taltator.addapptr.internal.module.PlacementHistoryInfo
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo

/**
 * A banner placement that loads through its rules and reloads on a timer while auto-reload runs;
 * each loaded banner is handed to presentAd and the listener.
 */
abstract class AutoLoadBanner(val placementName: String, size: BannerSize) : Placement {
    override val name: String
        get() = placementName
    var displayListener: DisplayListener? = null
    var noAdListener: NoAdListener? = null
    /**
     * Milliseconds between reloads; it is read at each post, so a change applies from the next
     * reload on.
     */
    var autoReloadIntervals: Long = 30_000L
    var collapsibleBannerOptions: CollapsibleBannerOptions? = null
    var contentTargetingUrl: String? = null
    var multiContentTargetingUrls: List<String>? = null
    var targetingInfo: Map<String, List<String>>? = null
    private var creativeHistorySize = 0
    private val handler = Handler(Looper.getMainLooper())
    private var autoReload = false
    private val reload = object : Runnable {
        override fun run() {
            bannerCache?.bannerPlacement?.load()
            // Posts right after starting the load, so the interval runs from start to start: with
            // 30_000 the loads start at 0 s, 30 s and 60 s.
            handler.postDelayed(this, autoReloadIntervals)
        }
    }

    internal val bannerCache: BannerCache? = BannerCache(MediatedPlacement(this, setOf(AdFormat.BANNER), size, object : MediatedPlacement.Owner {
        override fun onHaveAd(ad: Ad) {
            val view = (ad as BannerAd).getBannerView()
            val layout = BannerPlacementLayout(ad.activity, ad)
            (view?.parent as? ViewGroup)?.removeView(view)
            view?.let { layout.addView(it) }
            presentAd(layout)
            notifyListenerWithSuccessfulLoad(this@AutoLoadBanner, layout)
        }

        override fun onNoAd() {
            noAdListener?.onNoAd(this@AutoLoadBanner)
        }

        override fun onPauseForAd() {
            displayListener?.onPauseForAd(this@AutoLoadBanner)
        }

        override fun onResumeAfterAd() {
            displayListener?.onResumeAfterAd(this@AutoLoadBanner)
        }
    }) { getDebugInfo() })

    var impressionListener: ImpressionListener?
        get() = bannerCache?.bannerPlacement?.impressionListener
        set(listener) {
            bannerCache?.bannerPlacement?.impressionListener = listener
        }

    var statisticsListener: AATKit.StatisticsListener?
        get() = bannerCache?.bannerPlacement?.statisticsListener
        set(listener) {
            bannerCache?.bannerPlacement?.statisticsListener = listener
        }

    /** Loads now, then every autoReloadIntervals until stopped. */
    fun startAutoReload() {
        // Keeps a second call from starting another posted chain of reload, which would double the
        // load rate.
        if (autoReload) return
        autoReload = true
        reload.run()
    }

    fun stopAutoReload() {
        autoReload = false
        handler.removeCallbacks(reload)
    }

    /** Keeps the last size loaded creatives in creativeHistory. */
    fun enableCreativeHistory(size: Int) {
        creativeHistorySize = size
    }

    /**
     * Needs a non-negative creativeHistorySize, as takeLast throws on a negative count. With 0,
     * the default, it is empty; with 3 and five entries, it holds the last three.
     */
    val creativeHistory: Array<PlacementHistoryInfo>
        get() = bannerCache?.bannerPlacement?.placementHistory?.takeLast(creativeHistorySize)?.toTypedArray() ?: emptyArray()

    abstract fun presentAd(bannerView: BannerPlacementLayout)

    abstract fun notifyListenerWithSuccessfulLoad(placement: Placement, adView: BannerPlacementLayout)

    abstract fun getDebugInfo(): PlacementDebugInfo
}
