/*
 * Timer task that makes the renderer's close button visible by posting the change to the
 * renderer's handler.
 */
package com.melnoto.sdk.mraid

import android.view.View

import java.util.TimerTask

internal class VisibilityTimerTask(private val mraidView: Renderer) : TimerTask() {

    override fun run() {
        // TimerTask runs on the Timer's own thread, so the view change is posted to the handler's
        // looper instead.
        mraidView.handler.post { showView(mraidView) }
    }

    companion object {
        private fun showView(mraidView: Renderer) {
            mraidView.closeButton?.setVisibility(View.VISIBLE)
        }
    }
}
