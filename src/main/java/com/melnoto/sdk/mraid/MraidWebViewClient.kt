package com.melnoto.sdk.mraid

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.iab.omid.library.addapptr.adsession.AdEvents
import com.melnoto.sdk.mapping.AdFormats
import com.melnoto.sdk.mapping.CloseButtonView
import com.melnoto.sdk.mapping.ResizeButtonView
import com.melnoto.sdk.mapping.SkipButtonView
import com.melnoto.sdk.mraid.MraidUtils.Companion.evaluateJs
import com.melnoto.sdk.timer.OmidSessionFactory
import com.melnoto.sdk.tick.CountdownTimer

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

internal class MraidWebViewClient(private val mraidView: Renderer) : WebViewClient() {
    companion object {
        /**
         * Starts the countdown, skip and no-op timers and shows or hides the
         * close control depending on the countdown mode.
         */
        private fun scheduleTimers(mraidView: Renderer) {
            // In countdown mode the skip delay equals the countdown and the close control stays
            // hidden. Otherwise it shows at once.
            val skipDelay: Long
            if (mraidView.isCountdownMode) {
                val countdown = mraidView.countdownDuration
                // Ticks once per second. For example, a 5000 ms countdown gives 5 ticks.
                mraidView.countdownTimer = CountdownTimer(
                    countdown,
                    ProgressTickListener(mraidView),
                    1000
                )
                mraidView.countdownTimer?.start()
                skipDelay = countdown
                mraidView.closeControl?.setVisibility(View.GONE)
            } else {
                skipDelay = mraidView.skipDelayMillis
                mraidView.closeControl?.setVisibility(View.VISIBLE)
            }

            // skip timer
            if (skipDelay > 0 && mraidView.showProgress) {
                mraidView.progressTimer = CountdownTimer(
                    skipDelay,
                    CountdownTickListener(mraidView),
                    10
                )
                mraidView.progressTimer?.start()
            }

            // noop delay
            val noopDelay = mraidView.noopDelayMillis
            if (noopDelay > 0) {
                // Stored on the renderer, which cancels it when it stops.
                mraidView.noopTimer = CountdownTimer(noopDelay, NoopTickListener(mraidView), 10)
                mraidView.noopTimer?.start()
            }
        }

        /**
         * Placement type, defaults, features, debug, viewport and size are all set before the
         * state change and ready event, so the creative sees final values once it is ready.
         */
        private fun fireReadyEvents(mraidView: Renderer) {
            val plType: String = if (mraidView.isInterstitial) "interstitial" else "inline"
            val placementTypeStr = "mraid.setPlacementType('$plType');"
            evaluateJs(mraidView.webView, placementTypeStr)

            Renderer.initDefaults(mraidView)
            Renderer.initFeatures(mraidView)
            Renderer.initDebug(mraidView)
            mraidView.initViewport()
            mraidView.initSize()

            mraidView.fireStateChange()
            val eventStr = "mraid.fireReadyEvent();"
            evaluateJs(mraidView.webView, eventStr)
            if (mraidView.autoStart) {
                mraidView.startAutoEvents()
            }

            // Reports 100 once the ready event has been sent.
            mraidView.notifyProgress(100)
        }

        private fun enableDebugLogging(mraidView: Renderer) {
            val str = "mraid.logLevel = mraid.LogLevelEnum.DEBUG;"
            evaluateJs(mraidView.webView, str)
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
    }

    public override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Locked on the renderer, with the null check inside the lock, so at most one OMID session
        // is created even if the page finishes more than once.
        synchronized(mraidView) {
            if (mraidView.adSession == null) {
                run {
                    try {
                        // Create OMID ad session
                        mraidView.adSession = OmidSessionFactory.createSession(mraidView.webView)
                        mraidView.adSession?.registerAdView(mraidView.webView)
                        // The ad view must be registered before the session starts.
                        mraidView.adSession?.start()

                        // Create ad events tracker
                        mraidView.adEvents = AdEvents.createAdEvents(mraidView.adSession)
                        mraidView.adEvents?.loaded()

                        // Report deferred impression if pending
                        if (!mraidView.impressionLogged && mraidView.impressionPending) {
                            try {
                                mraidView.adEvents?.impressionOccurred()
                                mraidView.impressionLogged = true
                                mraidView.impressionPending = false
                            } catch (e: Exception) {
                                Log.e("Sample-MRAID", "[${Renderer.MRAID_LOG_TAG}] Failed to report impression: $e")
                            }
                        }

                        // The close button is positioned only after session setup has succeeded.
                        mraidView.closeButton?.let { mraidView.positionCloseButton(it) }
                    } catch (e: Exception) {
                        // A session failure is logged, and page setup continues without OMID.
                        Log.e("Sample-MRAID", "[${Renderer.MRAID_LOG_TAG}] Failed to create ad session: $e")
                    }
                }
            }
        }
        // State 0 means this is the first finished load. Later calls skip this setup.
        if (mraidView.state == 0) {
            mraidView.loaded = true
            val placementType: String
            if (mraidView.useInterstitialPlacement) {
                placementType = if (mraidView.isInterstitial) "interstitial" else "inline"
                evaluateJs(
                    mraidView.webView,
                    "mraid.setPlacementType('$placementType');"
                )
            } else {
                // Without interstitial placement, a non-interstitial view sends an empty placement
                // type, not "inline".
                placementType = if (mraidView.isInterstitial) "interstitial" else ""
                evaluateJs(
                    mraidView.webView,
                    "mraid.setPlacementType('$placementType');"
                )
            }
            Renderer.initFeatures(mraidView)
            Renderer.initDefaults(mraidView)
            Renderer.initDebug(mraidView)
            // With deferInit, state becomes 1 and the ready event fires here. Otherwise the ready
            // event waits for pendingReady.
            if (mraidView.deferInit) {
                mraidView.initViewport()
                mraidView.initSupports()
                mraidView.initCapabilities()
                mraidView.initSize()
                mraidView.state = 1
                mraidView.fireStateChange()
                evaluateJs(mraidView.webView, "mraid.fireReadyEvent();")
                if (mraidView.autoStart) {
                    mraidView.startAutoEvents()
                }
                mraidView.notifyProgress(null)
            }
            // overlayAdded makes sure the close control is built and added only once per renderer.
            if (mraidView.listener != null && !mraidView.overlayAdded) {
                mraidView.overlayAdded = true
                mraidView.listener?.onCollapsed()
                // Picks the control type declared first
                mraidView.closeControl = when (AdFormats.values()[0]) {
                    AdFormats.NATIVE -> {
                        CloseButtonView(mraidView.appContext).apply {
                            // The cast to Any lets this type check compile whatever Renderer
                            // extends. The params type must match the parent's layout type.
                            val layoutParams: ViewGroup.LayoutParams = if ((mraidView as Any) is RelativeLayout) {
                                // 40 dp square with 5 dp margins. For example, at density 2.0 that
                                // is 80 px with 10 px margins.
                                RelativeLayout.LayoutParams(
                                    DimensionUtils.dpToPx(40f, mraidView.appContext).toInt(), // Width in dp converted to pixels
                                    DimensionUtils.dpToPx(40f, mraidView.appContext).toInt() // Height in dp converted to pixels
                                ).apply {
                                    setMargins(
                                        DimensionUtils.dpToPx(5f, mraidView.appContext).toInt(),
                                        DimensionUtils.dpToPx(5f, mraidView.appContext).toInt(),
                                        DimensionUtils.dpToPx(5f, mraidView.appContext).toInt(),
                                        DimensionUtils.dpToPx(5f, mraidView.appContext).toInt()
                                    ) // 5dp margin for all sides
                                    addRule(RelativeLayout.ALIGN_PARENT_TOP) // Align parent top
                                    addRule(RelativeLayout.ALIGN_PARENT_START) // Align parent start
                                }
                            } else {
                                FrameLayout.LayoutParams(
                                   DimensionUtils.dpToPx(40f, mraidView.appContext).toInt(), // Width in dp converted to pixels
                                    DimensionUtils.dpToPx(40f, mraidView.appContext).toInt() // Height in dp converted to pixels
                                ).apply {
                                    setMargins(
                                        DimensionUtils.dpToPx(5f,mraidView.appContext).toInt(),
                                        DimensionUtils.dpToPx(5f,mraidView.appContext).toInt(),
                                        DimensionUtils.dpToPx(5f,mraidView.appContext).toInt(),
                                        DimensionUtils.dpToPx(5f,mraidView.appContext).toInt()
                                    ) // 5dp margin for all sides
                                    gravity = Gravity.START or Gravity.TOP // Gravity align to top start
                                }
                            }
                            this.layoutParams = layoutParams
                        }
                    }

                    AdFormats.INTERSTITIAL -> {
                        SkipButtonView(mraidView.appContext).apply {
                            val layoutParams: ViewGroup.LayoutParams = if ((mraidView as Any) is RelativeLayout) {
                                // Width wraps content, height is 35 dp, pinned to the top-start
                                // corner.
                                RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                   DimensionUtils.dpToPx(35f, mraidView.appContext).toInt() // Height in dp converted to pixels
                                ).apply {
                                    addRule(RelativeLayout.ALIGN_PARENT_TOP) // Align parent top
                                    addRule(RelativeLayout.ALIGN_PARENT_START) // Align parent start
                                }
                            } else {
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    DimensionUtils.dpToPx(35f, mraidView.appContext).toInt() // Height in dp converted to pixels
                                ).apply {
                                    gravity = Gravity.START or Gravity.TOP // Gravity align to top start
                                }
                            }
                            this.layoutParams = layoutParams
                        }
                    }

                    AdFormats.REWARDED -> {
                        ResizeButtonView(mraidView.appContext).apply {
                            val layoutParams: ViewGroup.LayoutParams = if ((mraidView as Any) is RelativeLayout) {
                                // Pinned to the bottom-start corner, raised 40 dp above the bottom
                                // edge.
                                RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    setMargins(
                                        0,   // left margin = 0
                                        0,   // top margin = 0
                                        0,   // right margin = 0
                                       DimensionUtils.dpToPx(40f, mraidView.appContext).toInt() // bottom margin = 40dp converted to pixels
                                    )
                                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) // Align parent bottom
                                    addRule(RelativeLayout.ALIGN_PARENT_START) // Align parent start
                                }
                            } else {
                                FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                  gravity = Gravity.START or Gravity.BOTTOM // Gravity align to bottom start
                                    setMargins(
                                        0,   // left margin = 0
                                        0,   // top margin = 0
                                        0,   // right margin = 0
                                      DimensionUtils.dpToPx(40f, mraidView.appContext).toInt() // bottom margin = 40dp converted to pixels
                                    )
                                }
                            }
                            this.layoutParams = layoutParams
                        }
                    }


                    else -> CloseButtonView(mraidView.appContext)
                }
                // The control is added hidden. scheduleTimers runs 500 ms later and decides when
                // it becomes visible.
                mraidView.addView(mraidView.closeControl)
                mraidView.closeControl?.setVisibility(View.GONE)
                mraidView.postDelayed({ scheduleTimers(mraidView) }, 500)
            }
        }
        // The flag is cleared before posting so a repeated onPageFinished cannot fire the ready
        // events twice.
        if (mraidView.pendingReady) {
            mraidView.pendingReady = false
            // Posted so the ready events run after this callback returns.
            mraidView.handler.post { fireReadyEvents(mraidView) }
        }
    }

    /**
     * This method will be invoked on the UI thread if the page load fails.
     *
     * @param view The webview initiating the callback.
     * @param request The Request whose error has been received.
     * @param error  Contains additional information about the error.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
    }

    /**
     * Give the host application a chance to take over the control when a new url is about to be
     * loaded in the current WebView. If WebViewClient is not provided, by default
     * [WebView] will ask [android.app.ActivityManager] to choose the proper
     * handler for the url. If WebViewClient is provided, return true means the host application
     * handles the url, while return false means the current WebView handles the url. For post method
     * request, should follow [.shouldInterceptRequest] to pass the post data
     * back to the WebView.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url to be loaded.
     * @return True if the host application wants to leave the current WebView and handle the url
     * itself, otherwise return false.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("mraid://")) {
            Renderer.handleMraidUrl(mraidView, url)
            return true
        }
        try {
            // Every other URL is URL-encoded and handed to the renderer. Returning true means the
            // WebView itself never navigates. UTF-8 is a required charset, so the catch is not
            // expected to run.
            mraidView.dispatchUrl(url)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Serves the local mraid.js script when the creative requests it.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // Any URL containing "mraid.js", at any position, is served from the local stream.
        if (url.contains("mraid.js")) {
            // This callback runs off the UI thread, and evaluateJavascript needs the UI thread, so
            // the call is posted.
            mraidView.handler.post { enableDebugLogging(mraidView) }
            return WebResourceResponse(
                "application/javascript",
                "UTF-8",
                Renderer.mraidJsStream(mraidView)
            )
        }
        // Null lets the WebView fetch all other resources normally.
        return null
    }

    override fun onReceivedLoginRequest(
        view: WebView,
        realm: String,
        account: String?,
        args: String
    ) {
    }

    override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
        // False leaves all key events to the WebView.
        return false
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
    }

    /**
     * Notify the host application of an error while loading a resource.
     *
     * @param view view that is initiating the callback
     * @param errorCode  the error code
     * @param description  a String describing the error
     * @param failingUrl the url that failed to load
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // Falls through to the default WebViewClient handling.
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * Notify the host application that an HTTP error has been received from the server.
     *
     * @param view the WebView that is initiating the callback
     * @param request the originating request
     * @param errorResponse the error response
     */
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
    }

    /**
     * Notify the host application to handle a client certificate request.
     *
     * @param view  the WebView which needs to request a client certificate
     * @param request the client certificate request.
     */
    override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {}

    /**
     * Notify the host application that there have been an excessive number of
     * HTTP redirects.
     *
     * @param view the WebView view that is initiating the callback.
     * @param cancelMsg the message to send if the client should cancel the
     * load.
     * @param continueMsg the message to send if the client should continue the
     * load.
     */
    override fun onTooManyRedirects(
        view: WebView,
        cancelMsg: Message,
        continueMsg: Message
    ) {
        // Too many redirects cancels the load instead of continuing.
        cancelMsg.sendToTarget()
    }

    /**
     * Notify the host application that an HTTP authentication request has been received.
     *
     * @param view the WebView that received the request.
     * @param handler the HttpAuthHandler used to set the WebView's response.
     * @param host the host requiring authentication
     * @param realm the realm for which authentication is required
     */
    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {
        // No credentials are ever supplied, so pages that require HTTP auth fail.
        handler.cancel() // deny authentication
    }

    /**
     * Notify the host application that an SSL error occurred.
     *
     * @param view the WebView that received the error
     * @param handler  the SslErrorHandler responsible for
     * handling this error
     * @param error the SSL error object
     */
    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // Cancelling aborts the request that hit the SSL error.
        handler.cancel()
    }

    /**
     * Adding onRenderProcessGone in WebViewClient helps you handle the case when the render process crashes.
     * If you don't implement onRenderProcessGone in your WebViewClient, the app will crash by default.
     *
     * @param view the WebView that is initiating the callback.
     * @param detail the RenderProcessGoneDetail object contains information about the crash.
     * @return true if the host application handled the error (app won't crash), false otherwise.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // The renderer process is gone and the WebView cannot render any more, so the listener is
        // told to stop.
        mraidView.listener?.onStop()
        // Returning true keeps the app process alive after the renderer crash.
        return true
    }
}
