package com.tappx.ads;

import android.content.Context;

final class UiUtils {
    private UiUtils() {
    }

    /** dp in whole pixels at the screen's density. */
    static int dpToPx(float dp, Context context) {
        // For example, 16 dp at density 2.0 gives 32 px; halves round up.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
