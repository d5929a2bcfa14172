package com.melnoto.sdk.mraid

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.iab.omid.library.addapptr.adsession.AdEvents
import com.iab.omid.library.addapptr.adsession.AdSession
import com.melnoto.sdk.mapping.CloseControl
import com.melnoto.sdk.mraid.MraidUtils.Companion.evaluateJs
import com.melnoto.sdk.tick.CountdownTimer
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.utils.ScreenUtils
import java.io.InputStream

/**
 * An MRAID creative in a WebView. The creative loads mraid.js, which MraidWebViewClient serves from
 * the assets; the renderer tells it its placement, size and state through that script, and hands
 * the URLs it opens to the URL handler.
 */
internal open class Renderer(
    context: Context,
    private val html: String?,
    val isInterstitial: Boolean,
    private val features: ArrayList<String>,
    private val callback: RenderCallback?,
    private val urlHandler: UrlHandler?,
    private val supportOrientationProperties: Boolean
) : FrameLayout(context) {
    /** Hears that the creative collapsed to its default state, or stopped (it closed or broke). */
    interface Listener {
        fun onCollapsed()

        fun onStop()
    }

    val appContext: Context = context.applicationContext
    /**
     * Creating a WebView can throw. The renderer is then left without one, and every use of
     * webView here is skipped.
     */
    val webView: WebView? = try {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = MraidWebViewClient(this@Renderer)
        }
    } catch (e: Exception) {
        Log.e(MRAID_LOG_TAG, "No WebView: $e")
        null
    }

    /** 0 loading; 3 expanded; 5 hidden; any other state is the creative's default. */
    var state = 0
    var loaded = false
    var listener: Listener? = null
    var useInterstitialPlacement = true
    /** An interstitial is set up when its page has loaded; an inline creative once it is shown. */
    val deferInit = isInterstitial
    var autoStart = true
    var pendingReady = false
    var overlayAdded = false
    var impressionLogged = false
    var impressionPending = false
    var isCountdownMode = false
    var showProgress = false
    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
    var closeButton: View? = null
    @JvmField
    var closeControl: CloseControl? = null
    @JvmField
    var countdownDuration = 0L
    var skipDelayMillis = 0L
    var noopDelayMillis = 0L
    var countdownTimer: CountdownTimer? = null
    var progressTimer: CountdownTimer? = null
    var noopTimer: CountdownTimer? = null
    var expandedView: View? = null
    var useCustomClose = false

    init {
        // Loaded once the subclass is built, so its overrides see its own state.
        Handler(Looper.getMainLooper()).post {
            webView?.let {
                // The base URL gives the page an https origin. Null html loads an empty page.
                it.loadDataWithBaseURL(BASE_URL, html ?: "", "text/html", "UTF-8", null)
                onWebViewLoaded(it)
            }
        }
    }

    /** The creative is in the WebView; an inline one gets its ready events when the page has loaded. */
    open fun onWebViewLoaded(view: WebView) {
        // True only for an inline creative, whose ready events wait for the page to load.
        pendingReady = !deferInit
    }

    /** The creative is set up: it hears its state, and the callback hears it rendered. */
    open fun onSetupComplete() {
        // The state goes first, so the creative knows it before the callback reports the render.
        fireStateChange()
        callback?.onRenderSucceeded()
    }

    /** Loading progress; null or 100 means done. */
    fun notifyProgress(progress: Int?) {
        // A value below 100 waits. Each call at 100 or above runs setup again, callback included.
        if (progress == null || progress >= 100) onSetupComplete()
    }

    fun fireStateChange() {
        val name = when (state) {
            0 -> "loading"
            3 -> "expanded"
            5 -> "hidden"
            else -> "default"
        }
        evaluateJs(webView, "mraid.fireStateChangeEvent('$name');")
    }

    fun initViewport() {
        val screen = ScreenUtils.getScreenSize(appContext)
        val density = resources.displayMetrics.density
        // The creative gets the screen in dp: 1080 px at density 3 is 360.
        val width = (screen.x / density).toInt()
        val height = (screen.y / density).toInt()
        evaluateJs(webView, "mraid.setScreenSize($width,$height);mraid.setMaxSize($width,$height);")
    }

    fun initSize() {
        val density = resources.displayMetrics.density
        // The current position is always 0,0; only its size comes from the view, in dp.
        evaluateJs(webView, "mraid.setCurrentPosition(0,0,${(width / density).toInt()},${(height / density).toInt()});")
    }

    fun initSupports() {
        // Each feature becomes a true entry: ["inlineVideo"] gives {'inlineVideo':true}, and no
        // features give {}.
        evaluateJs(webView, "mraid.setSupports({${features.joinToString(",") { "'$it':true" }}});")
    }

    fun initCapabilities() {
        // A separate setSupports call, carrying only orientation.
        evaluateJs(webView, "mraid.setSupports({'orientation':$supportOrientationProperties});")
    }

    /** The creative is on screen: it becomes viewable and its impression counts once. */
    fun startAutoEvents() {
        // Viewable fires on every call; only the impression is guarded.
        evaluateJs(webView, "mraid.fireViewableChangeEvent(true);")
        if (impressionLogged) return
        val events = adEvents
        if (events != null) {
            events.impressionOccurred()
            impressionLogged = true
        } else {
            // Without ad events yet, the impression waits as pending and is not marked logged.
            impressionPending = true
        }
    }

    /** Puts the close button in the top end corner, above the creative. */
    fun positionCloseButton(button: View) {
        (button.layoutParams as? LayoutParams)?.gravity = Gravity.TOP or Gravity.END
        // A button without FrameLayout params keeps its place, yet still comes to the front.
        button.bringToFront()
    }

    fun dispatchUrl(url: String) {
        urlHandler?.openUrl(url)
    }

    /** Once the view is laid out, the creative hears its size. */
    fun setLaidOutForMraidView(laidOut: Boolean) {
        // False does nothing. The size goes out only once the view is laid out.
        if (laidOut) initSize()
    }

    /** The countdown is over: the creative may be closed. */
    fun onProgressFinished() {
        // Only shows the button; closing stays with its click listener.
        closeButton?.visibility = View.VISIBLE
    }

    /** Ends the creative: its timers and its page. */
    fun stop() {
        // Pending timer callbacks are dropped before the page goes, so none fires after it.
        countdownTimer?.handler?.removeCallbacksAndMessages(null)
        progressTimer?.handler?.removeCallbacksAndMessages(null)
        noopTimer?.handler?.removeCallbacksAndMessages(null)
        webView?.stopLoading()
        // Nothing may use the WebView after this.
        webView?.destroy()
    }

    companion object {
        const val MRAID_LOG_TAG = "MRAID"
        private const val BASE_URL = "https://rtb.adserver.example/"

        /** A call of mraid.js: mraid://open?url=…, mraid://close or mraid://useCustomClose?useCustomClose=true. */
        fun handleMraidUrl(view: Renderer, url: String) {
            val uri = Uri.parse(url)
            // mraid: URLs carry the action as the host; other hosts are ignored. open without url
            // does nothing. useCustomClose holds only for exactly "true".
            when (uri.host) {
                "open" -> uri.getQueryParameter("url")?.let { view.dispatchUrl(it) }
                "close" -> view.listener?.onStop()
                "useCustomClose" -> view.useCustomClose = uri.getQueryParameter("useCustomClose") == "true"
            }
        }

        fun initDefaults(view: Renderer) {
            val density = view.resources.displayMetrics.density
            // Like the current position: 0,0 and the view's size in dp.
            evaluateJs(view.webView, "mraid.setDefaultPosition(0,0,${(view.width / density).toInt()},${(view.height / density).toInt()});")
        }

        fun initFeatures(view: Renderer) {
            view.initSupports()
            view.initCapabilities()
        }

        fun initDebug(view: Renderer) {
            // The creative logs at debug level only where the SDK logs at DEBUG.
            if (Logger.isLoggable(Log.DEBUG)) evaluateJs(view.webView, "mraid.logLevel = mraid.LogLevelEnum.DEBUG;")
        }

        /**
         * A new stream on each call; the caller must close it.
         */
        fun mraidJsStream(view: Renderer): InputStream = view.appContext.assets.open("mraid.js")
    }
}
