/*
 * Renders fullscreen interstitial creatives inside the fullscreen activity, with orientation
 * properties supported. Its WebView sits on a black background. The view is marked as laid out
 * only after base load handling finishes. Setup moves state 1 to 4 only when no expanded view
 * exists.
 */
package com.melnoto.sdk.mraid

import android.graphics.Color
import android.webkit.WebView

import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity

import java.util.ArrayList

/**
 * Fullscreen MRAID renderer.
 */
internal class FullscreenMraidView(context: RTBFullscreenActivity, html: String?, supportedNativeFeatures: ArrayList<String>, callback: RenderCallback?, urlHandler: UrlHandler?) : Renderer(context, html, isInterstitial = true, supportedNativeFeatures, callback, urlHandler, supportOrientationProperties = true) {
    override fun onWebViewLoaded(view: WebView) {
        super.onWebViewLoaded(view)
        // Runs after the base handler, so the laid-out flag is set only once loading is handled.
        setLaidOutForMraidView(true)
    }

    override fun onSetupComplete() {
        // Any state other than 1, or an existing expanded view, leaves state unchanged; the base
        // setup runs either way.
        if (state == 1 && expandedView == null) {
            state = 4
        }
        super.onSetupComplete()
    }


    init {
        val wv = webView
        if (wv != null) {
            wv.setBackgroundColor(Color.BLACK)
            // Added with default layout parameters, unlike the inline renderer.
            addView(wv)
        } else {
            // Without a WebView nothing can render, as with the inline renderer.
            callback?.onRenderFailed()
        }
    }
}
