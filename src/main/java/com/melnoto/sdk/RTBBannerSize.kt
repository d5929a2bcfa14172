package com.melnoto.sdk

import java.io.Serializable

/**
 * Size of the banner in dp
 * @param width Ad size width in dp
 * @param height Ad size height in dp
 */
public class RTBBannerSize(public val width: Int, public val height: Int) : Serializable {

    public companion object {

        public val banner320x50: RTBBannerSize = RTBBannerSize(320, 50)
        public val banner300x250: RTBBannerSize = RTBBannerSize(300, 250)
        public val banner728x90: RTBBannerSize = RTBBannerSize(728, 90)

        /**
         * Only ids 0 to 2 map to sizes; any other id throws.
         */
        @Throws(IllegalAccessException::class)
        public fun fromParams(id: Int): RTBBannerSize = when (id) {
            0 -> banner320x50
            1 -> banner300x250
            2 -> banner728x90
            else -> throw IllegalAccessException("Unsupported banner size")
        }

    }
}
