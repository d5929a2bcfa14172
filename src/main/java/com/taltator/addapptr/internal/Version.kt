package com.taltator.addapptr.internal

/** The SDK's version. */
internal object Version {
    /**
     * Name and version in one string.
     */
    const val FULL_NAME = "AATKit 3.12.0"
}
