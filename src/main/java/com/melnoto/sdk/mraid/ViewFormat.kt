package com.melnoto.sdk.mraid

/** How a creative is shown. */
enum class ViewFormat { INLINE, FULLSCREEN }
