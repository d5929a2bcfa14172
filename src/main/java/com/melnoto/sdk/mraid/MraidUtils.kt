/*
 * Static helpers shared by the renderers: run JavaScript in a WebView and turn a View visibility
 * constant into a readable name.
 */
package com.melnoto.sdk.mraid

import android.text.TextUtils
import android.view.View
import android.webkit.WebView

/**
 * Static utility methods for MRAID renderer.
 */
internal class MraidUtils {
    companion object {
        @JvmStatic
        fun evaluateJs(view: WebView?, js: String?) {
            // TextUtils.isEmpty is true for null, so the !! below cannot fail.
            if (view != null && !TextUtils.isEmpty(js)) {
                // The script's result string is passed to validateValue.
                view.evaluateJavascript(js!!) { value -> validateValue(value) }
            }
        }

        @JvmStatic
        fun visibilityName(v: Int): String {
            return when (v) {
                View.VISIBLE -> "VISIBLE"
                View.INVISIBLE -> "INVISIBLE"
                View.GONE -> "GONE"
                else -> "UNKNOWN"
            }
        }

        @JvmStatic
        fun validateValue(value: String) {
            // Can do extra validation here if necessary
        }

    }
}
