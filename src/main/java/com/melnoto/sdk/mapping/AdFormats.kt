package com.melnoto.sdk.mapping

/** The fullscreen formats; the first decides the close control a creative gets. */
enum class AdFormats { NATIVE, INTERSTITIAL, REWARDED }
