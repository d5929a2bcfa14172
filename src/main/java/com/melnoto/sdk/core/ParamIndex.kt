package com.melnoto.sdk.core

/** The position of a request parameter; ParamNames numbers the same parameters from 1. */
class ParamIndex private constructor(private val ordinal: Int) {
    companion object {
        /** The first count positions, in order. */
        fun values(count: Int): List<ParamIndex> = List(count) { ParamIndex(it) }

        fun ordinal(index: ParamIndex): Int = index.ordinal
    }
}
