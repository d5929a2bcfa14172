/*
 * Stand-in for the VISX SDK (an ad network's, which is not here), with only the members VisxAd calls:
 * a manager asks the ad server stand-in whether its ad unit has an ad, through adserver.NetworkFill,
 * and answers its callbacks; its ad is a plain container of the ad size, one solid colour with
 * "VISX" on it.
 */
package com.zendelia.visx.sdk

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import adserver.NetworkFill
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks
import com.zendelia.visx.sdk.util.ad.AdSize

/** Loads one ad unit's ad (build() starts the first load) and shows it in its container. */
class VisxAdManager private constructor(
    private val context: Context,
    private val callback: VisxCallbacks?,
    private val adUnitId: String?,
    private val adSize: AdSize,
    private val modal: Boolean,
    private val backgroundColor: Int
) {
    private val container = FrameLayout(context)
    private var stopped = false
    private var dialog: Dialog? = null

    class Builder {
        private var context: Context? = null
        private var callback: VisxCallbacks? = null
        private var adUnitId: String? = null
        private var adSize = AdSize.INTERSTITIAL_320x480
        private var modal = false
        private var background = 0

        fun context(context: Context) = apply { this.context = context }

        fun callback(callback: VisxCallbacks) = apply { this.callback = callback }

        fun visxAdUnitID(adUnitId: String?) = apply { this.adUnitId = adUnitId }

        fun adSize(adSize: AdSize) = apply { this.adSize = adSize }

        /** The ad keeps its size; the plain ad always does. */
        fun fixedSize() = this

        /** The scrolling view effects anchor to; the plain ad has no effects. */
        fun anchorView(anchorView: View?) = this

        fun interstitial() = apply { modal = true }

        fun setInterstitialBackground(color: Int) = apply { background = color }

        fun build(): VisxAdManager = VisxAdManager(checkNotNull(context), callback, adUnitId, adSize, modal, background).apply { loadAd() }
    }

    fun loadAd() {
        stopped = false
        callback?.onAdRequestStarted(this)
        NetworkFill.ask("VISX", adUnitId.orEmpty()) { fill ->
            if (stopped) return@ask
            if (fill == null) {
                callback?.onAdLoadingFailed(this, "No ad for $adUnitId", 204, true)
                return@ask
            }
            callback?.onAdResponseReceived(this, fill.price, "USD")
            callback?.onAdLoadingStarted(this)
            container.removeAllViews()
            container.addView(NetworkFill.view(context, "VISX", adSize.size.width, adSize.size.height))
            callback?.onAdLoadingFinished(this, "Ad loaded")
        }
    }

    /** The view of the loaded ad. */
    fun getAdContainer(): View = container

    /** Shows the loaded ad over the screen, on its background; a tap closes it. */
    fun showModalInterstitial() {
        if (!modal) return
        (container.parent as? FrameLayout)?.removeView(container)
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(FrameLayout(context).apply {
                setBackgroundColor(backgroundColor)
                addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
                setOnClickListener { dismiss() }
            })
            setOnDismissListener {
                callback?.onInterstitialClosed()
                callback?.onAdClosed()
            }
            show()
        }
    }

    fun stop() {
        stopped = true
        dialog?.dismiss()
    }
}
