/*
 * Each write is gated on isLoggable, which compares Android log priorities against logLevel. The
 * e, error and warning helpers check that gate, but log itself writes unconditionally.
 * formatMessage names the source by its simple class name, treating a Class as the class itself.
 */
package com.taltator.addapptr.internal.module

import android.util.Log

/**
 * The SDK's log: messages at or above the level in force go to logcat under the tag "AATKit",
 * each prefixed with the class that wrote it.
 */
object Logger {
    private const val TAG = "AATKit"
    /**
     * WARN by default, so DEBUG and INFO messages are dropped until setUserSetLogLevel lowers the
     * level.
     */
    private var logLevel = Log.WARN

    @JvmStatic
    fun setUserSetLogLevel(level: Int) {
        logLevel = level
    }

    @JvmStatic
    fun isLoggable(level: Int): Boolean = level >= logLevel

    @JvmStatic
    @JvmOverloads
    fun log(level: Int, message: String, throwable: Throwable? = null) {
        // A throwable's stack trace is appended after a newline within the same log entry.
        Log.println(level, TAG, if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }

    @JvmStatic
    fun formatMessage(source: Any, message: String): String {
        val name = if (source is Class<*>) source.simpleName else source.javaClass.simpleName
        return "[$name] $message"
    }

    @JvmStatic
    @JvmOverloads
    fun e(source: Any, message: String, throwable: Throwable? = null) {
        if (isLoggable(Log.ERROR)) log(Log.ERROR, formatMessage(source, message), throwable)
    }

    fun error(source: Any, message: String, throwable: Throwable) = e(source, message, throwable)

    fun error(message: String) {
        if (isLoggable(Log.ERROR)) log(Log.ERROR, message)
    }

    fun warning(message: String) {
        if (isLoggable(Log.WARN)) log(Log.WARN, message)
    }

    fun warning(source: Class<*>, message: String) {
        if (isLoggable(Log.WARN)) log(Log.WARN, formatMessage(source, message))
    }
}
