/*
 * Renders inline creatives by building a non-interstitial Renderer without orientation properties.
 * The construction code lays its WebView out at full size on a transparent background. Once
 * loaded, state is set to 2 before the base load handling runs.
 */
package com.melnoto.sdk.mraid

import android.graphics.Color
import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout

import java.util.ArrayList

/**
 * MRAID renderer for inline (banner) content.
 */
internal class CreativeRenderer(context: Context, html: String?, supportedNativeFeatures: ArrayList<String>, callback: RenderCallback?, urlHandler: UrlHandler?) : Renderer(context, html, isInterstitial = false, supportedNativeFeatures, callback, urlHandler, supportOrientationProperties = false) {
    override fun onWebViewLoaded(view: WebView) {
        // Set before calling the base handler, so state is already 2 while it runs.
        state = 2
        super.onWebViewLoaded(view)
    }


    init {
        val wv = webView
        if (wv != null) {
            wv.setBackgroundColor(Color.TRANSPARENT)
            addView(wv, FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ))
        } else {
            // When there is no WebView, nothing is added to the layout and the callback, if one
            // was given, reports the failure.
            callback?.onRenderFailed()
        }
    }
}
