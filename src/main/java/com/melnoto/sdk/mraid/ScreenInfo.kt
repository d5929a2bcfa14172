/*
 * Reads the screen size and display density through the application context when constructed.
 */
package com.melnoto.sdk.mraid

import android.content.Context

import com.melnoto.sdk.utils.ScreenUtils

/**
 * Internal helper class for querying device screen info.
 */
internal class ScreenInfo(context: Context) {

    init {
        val appContext = context.applicationContext
        val size = ScreenUtils.getScreenSize(appContext)
        size.x.toString()
        size.y.toString()
        appContext.resources.displayMetrics.density
    }
}
