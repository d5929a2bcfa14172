/*
 * Shows one banner inside this FrameLayout: either the view a DSP adapter supplies, or a
 * CreativeRenderer built from the creative in the bid response. The view owns the render, click
 * and resume listeners, and they post their delegate calls through mainHandler. UrlOpener
 * registers lifecycleListener after it opens a link. presentDspAd picks the source of the view,
 * and showBannerView swaps the displayed child.
 */
package com.melnoto.sdk.banner

import android.util.Log
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.timer.LogTagProvider
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import com.melnoto.sdk.mraid.CreativeRenderer
import com.melnoto.sdk.response.RTBResponse

/**
 * Custom view that renders creative and reports clicks, pauses and resumes.
 * It either creates a creative renderer, which renders the creative sent in the bid response,
 * or if there's a DSP assigned, it takes the banner ad view from the DSP adapter.
 */
internal class AbstractBannerView(
    context : Context, bannerSize: RTBBannerSize, private val response : RTBResponse,
    val delegate : AbstractBannerListener
): FrameLayout(context) {
    val logger: LogTagProvider = LogTagProvider { "RTBAbstractBannerView" }
    val sdkName: String = "Gravite"

    val mainHandler = Handler(Looper.getMainLooper())
    private val renderListener = RenderListener(this)
    private val clickListener = UrlOpener(context, this)
    val lifecycleListener = ActivityResumeListener(context, this)

    private var renderer: CreativeRenderer? = null

    fun presentDspAd(bidder: RTBDSPBannerProtocol?) {
        if (bidder != null) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.log(Log.DEBUG, Logger.formatMessage(logger, "Will present ad from ${response.bidder}"))
            }
            // If the adapter has no banner view, the error is logged and the method returns
            // without changing what is shown.
            showBannerView(bidder.bannerView ?: run {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(Log.ERROR, Logger.formatMessage(logger, "Failed to get the banner ad view from the DSP adapter"))
                }
                return
            })
        } else {
            val adCreative = response.withPrice(response.adCreative)
            val restrictions = arrayListOf("inlineVideo")
            val renderer = CreativeRenderer(context, adCreative, restrictions, renderListener, clickListener)

            showBannerView(renderer)
            // This is assigned only after showBannerView has run, so the stop() call there applies
            // to the earlier renderer and not to this one.
            this.renderer = renderer
        }
    }

    fun showBannerView(view: View) {
        // Stops the renderer kept from an earlier presentDspAd call, if there is one.
        renderer?.stop()

        // post runs the removal and the add together on the UI thread, whatever thread calls this
        // method.
        post {
            removeAllViews()
            addView(view)
        }
    }
}
