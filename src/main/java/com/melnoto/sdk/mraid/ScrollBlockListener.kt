/*
 * Gesture listener that marks every scroll as handled by returning true, whatever the distance.
 */
package com.melnoto.sdk.mraid

import android.view.GestureDetector
import android.view.MotionEvent

internal class ScrollBlockListener : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }

}
