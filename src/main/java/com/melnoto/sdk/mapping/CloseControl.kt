package com.melnoto.sdk.mapping

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * The control that ends a fullscreen creative: a plain button, one solid colour with its word, that
 * shows the seconds left while a countdown runs.
 */
abstract class CloseControl(context: Context, private val word: String, colour: Int) : TextView(context) {
    init {
        text = word
        setTextColor(Color.WHITE)
        setBackgroundColor(colour)
        gravity = Gravity.CENTER
        // Padding is in pixels, not dp.
        setPadding(16, 0, 16, 0)
    }

    fun setProgress(elapsed: Long, total: Long) {
        // Rounds up: 4001 ms left shows 5, and 1 ms shows 1. At or past the total only the word
        // shows.
        val secondsLeft = (total - elapsed + 999) / 1000
        text = if (secondsLeft > 0) "$word ($secondsLeft)" else word
    }
}

class CloseButtonView(context: Context) : CloseControl(context, "Close", Color.DKGRAY)

class SkipButtonView(context: Context) : CloseControl(context, "Skip", 0xFF1565C0.toInt())

class ResizeButtonView(context: Context) : CloseControl(context, "Resize", 0xFF2E7D32.toInt())
