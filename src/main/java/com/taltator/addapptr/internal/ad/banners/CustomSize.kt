package com.taltator.addapptr.internal.ad.banners

/**
 * A banner's own layout size (pixels or ViewGroup.LayoutParams constants), for banners that do not
 * keep the placement's size.
 */
data class CustomSize(val width: Int, val height: Int, val isDynamicHeight: Boolean)
