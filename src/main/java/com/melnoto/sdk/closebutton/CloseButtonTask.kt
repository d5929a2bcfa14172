package com.melnoto.sdk.closebutton

import android.view.View
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import java.util.TimerTask

/**
 * A [TimerTask] that shows the close button of an [RTBFullscreenActivity] on the UI thread.
 */
class CloseButtonTask(val activity: RTBFullscreenActivity) : TimerTask() {
    override fun run() {
        // Timer tasks run on a background thread that may not touch views, so the visibility
        // change is posted to the UI thread.
        activity.runOnUiThread { showCloseButton(activity) }
    }

    companion object {
        /**
         * Shows the close button of an [RTBFullscreenActivity] when the ad does not use a custom close
         * control, or when the close button is forced.
         */
        @JvmStatic
        fun showCloseButton(activity: RTBFullscreenActivity) {
            // A null adView fails this check, so the button then shows only when forced.
            if (activity.adView?.useCustomClose == false || activity.forceCloseButton) {
                activity.closeButton?.visibility = View.VISIBLE
            }
        }
    }
}
