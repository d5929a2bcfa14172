package com.melnoto.sdk.internal.adformats.fullscreen

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.melnoto.sdk.RTBFullscreenAdInteractionDelegate
import com.melnoto.sdk.closebutton.CloseButtonTask
import com.melnoto.sdk.mapping.CloseButtonView
import com.melnoto.sdk.mraid.FullscreenMraidView
import com.melnoto.sdk.mraid.RenderCallback
import com.melnoto.sdk.mraid.Renderer
import com.melnoto.sdk.mraid.UrlHandler
import com.melnoto.sdk.mraid.VisibilityTimerTask
import com.melnoto.sdk.network.NetworkRequest
import com.melnoto.sdk.response.RTBResponse
import java.util.Timer

/**
 * Shows a fullscreen bid's creative. Its close button appears after the bid's close button delay
 * where the creative does not use its own close, or at once where forceCloseButton holds; closing
 * finishes the activity and tells the delegate.
 */
class RTBFullscreenActivity : Activity() {
    internal var adView: FullscreenMraidView? = null
    var forceCloseButton = false
    var closeButton: View? = null
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val response = intent.getSerializableExtra(EXTRA_RESPONSE) as RTBResponse
        forceCloseButton = intent.getBooleanExtra(EXTRA_FORCE_CLOSE_BUTTON, false)
        // The creative goes in through withPrice, as the impression URL does.
        val creative = response.withPrice(response.adCreative)
        val view = FullscreenMraidView(this, creative, arrayListOf("inlineVideo"), object : RenderCallback {
            override fun onRenderSucceeded() {
                response.impressionUrl?.let { NetworkRequest.track(response.withPrice(it)) }
            }

            // A creative that fails to render closes the activity, and finish tells the delegate.
            override fun onRenderFailed() = finish()
        }, UrlHandler { url ->
            try {
                // A click counts only where an app opened the URL.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                delegate?.fullscreenAdDidRecordClick()
            } catch (e: ActivityNotFoundException) {
                // A URL no app opens is ignored.
            }
        })
        view.listener = object : Renderer.Listener {
            override fun onCollapsed() {}

            // The creative's own close ends the activity, as does a stop of the renderer.
            override fun onStop() = finish()
        }
        val close = CloseButtonView(this).apply {
            // Hidden until the countdown ends or a timer task shows it.
            visibility = View.GONE
            setOnClickListener { finish() }
        }
        view.closeButton = close
        // On the creative's page the countdown to the close button runs as the renderer's progress.
        view.isCountdownMode = response.closeButtonDelay > 0
        // closeButtonDelay is in seconds: a delay of 5 gives a 5000 ms countdown.
        view.countdownDuration = response.closeButtonDelay * 1000L
        adView = view
        closeButton = close
        setContentView(FrameLayout(this).apply {
            addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(close, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        })
        // The delegate hears the show as the view is set, before the creative has rendered.
        delegate?.fullscreenAdDidShow()
        if (forceCloseButton) {
            // With forceCloseButton the task runs at once instead of after the delay.
            timer.schedule(VisibilityTimerTask(view), 0)
        } else {
            // Timer runs its task on its own thread after the same delay the countdown uses.
            timer.schedule(CloseButtonTask(this), response.closeButtonDelay * 1000L)
        }
    }

    /** Closing the ad tells the delegate, once. */
    override fun finish() {
        // The delegate is cleared after the call, so a second finish does not tell it twice.
        super.finish()
        delegate?.fullscreenAdDidClose()
        delegate = null
    }

    override fun onDestroy() {
        // Cancelled first, so no pending task runs after destroy. stop then ends the renderer's
        // timers and its WebView.
        timer.cancel()
        adView?.stop()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_RESPONSE = "response"
        const val EXTRA_FORCE_CLOSE_BUTTON = "forceCloseButton"
        /** Who showed the ad; one fullscreen ad shows at a time. */
        internal var delegate: RTBFullscreenAdInteractionDelegate? = null
    }
}
