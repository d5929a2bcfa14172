package com.melnoto.sdk.timer

import android.util.Log

/**
 * The RTB SDK's log: messages at or above the level in force go to logcat under the writer's tag.
 */
object Logger {
    private const val TAG = "RTBSDK"
    /**
     * Defaults to warnings; debug messages are written only once this is set to Log.DEBUG or
     * lower.
     */
    var logLevel = Log.WARN

    @JvmStatic
    fun isLoggable(level: Int): Boolean = level >= logLevel

    @JvmStatic
    fun log(level: Int, message: String) {
        // Always writes under RTBSDK. The provider's tag goes into the message text instead.
        Log.println(level, TAG, message)
    }

    @JvmStatic
    fun formatMessage(provider: LogTagProvider, message: String): String = "[${provider.tag}] $message"

    @JvmStatic
    fun logThrowable(level: Int, message: String, throwable: Throwable) = log(level, message + "\n" + Log.getStackTraceString(throwable))

    /** Logs at debug level; the message is only built when it is written. */
    fun d(provider: LogTagProvider, message: () -> String) {
        if (isLoggable(Log.DEBUG)) log(Log.DEBUG, formatMessage(provider, message()))
    }
}
