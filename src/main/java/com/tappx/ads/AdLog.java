/*
 * Sends error messages, with their throwable's stack trace, to logcat under TappxAds.
 */
package com.tappx.ads;

import android.util.Log;

/** The ad library's log. */
final class AdLog {
    private static final String TAG = "TappxAds";

    private AdLog() {
    }

    static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
