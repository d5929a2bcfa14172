package com.melnoto.sdk.core

/** The position of a request parameter; ParamNames numbers the same parameters from 1. */
class ParamIndex private constructor(private val ordinal: Int) {
    companion object {
        /** The first count positions, in order. */
        @JvmStatic
        fun values(count: Int): Array<ParamIndex> = Array(count) { ParamIndex(it) }

        /**
         * Zero-based: the first of values(n) is 0, which ParamNames numbers 1.
         */
        @JvmStatic
        fun ordinal(index: ParamIndex): Int = index.ordinal
    }
}
