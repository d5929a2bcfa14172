package com.taltator.addapptr

/**
 * The sizes a banner adapter is asked to load; MultipleSizes lets the network pick.
 */
enum class BannerSize(val width: Int, val height: Int) {
    Banner300x250(300, 250),
    Banner320x50(320, 50),
    Banner320x53(320, 53),
    Banner768x90(768, 90),
    /**
     * 0x0 is not a real size; the network picks the size.
     */
    MultipleSizes(0, 0),
}
