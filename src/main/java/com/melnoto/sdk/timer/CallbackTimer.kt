package com.melnoto.sdk.timer

import java.util.Timer

/** Calls back with TIME_OUT once the time is up, unless cancelled first. */
class CallbackTimer(@JvmField val callback: (TimerResult) -> Unit) {
    private val timer = Timer()

    fun start(delayMillis: Long) = timer.schedule(TimeoutTask(this), delayMillis)

    /**
     * A cancelled java.util.Timer cannot schedule again, so start after cancel throws
     * IllegalStateException.
     */
    fun cancel() = timer.cancel()
}

enum class TimerResult { TIME_OUT }
