package com.melnoto.sdk.timer

interface LogTagProvider {
    /**
     * Supplies the tag under which the implementer's log messages are written.
     */
    val tag: String
}

/** A provider of the given tag. */
fun LogTagProvider(tag: () -> String): LogTagProvider = object : LogTagProvider {
    // The lambda is called on every read, so the tag can change between reads.
    override val tag: String
        get() = tag()
}
