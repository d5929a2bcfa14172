package com.melnoto.sdk.timer

interface LogTagProvider {
    /**
     * Supplies the tag under which the implementer's log messages are written.
     */
    val tag: String
}
