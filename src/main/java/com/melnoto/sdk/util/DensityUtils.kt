package com.melnoto.sdk.util

import android.content.res.Resources

/** Converts dp to pixels at the screen's density. */
object DensityUtils {
    /**
     * Truncates, so 1 dp at density 2.625 gives 2 px, not 3.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
