/*
 * Reads the current display metrics to return the screen's width and height in pixels.
 */
package com.melnoto.sdk.utils

import android.content.Context
import android.graphics.Point

/** The screen's size in pixels. */
object ScreenUtils {
    fun getScreenSize(context: Context): Point = context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
