package com.taltator.addapptr

/**
 * Options of a banner that can collapse to a smaller size.
 */
class CollapsibleBannerOptions {
    /** The edge of the screen the banner collapses towards. */
    enum class CollapsiblePosition { TOP, BOTTOM }
}
