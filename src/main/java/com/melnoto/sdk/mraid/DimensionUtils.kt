package com.melnoto.sdk.mraid

import android.content.Context

/** Converts dp to pixels at the context's density. */
object DimensionUtils {
    /**
     * No rounding: 3 dp at density 2.5 gives 7.5 px.
     */
    fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
