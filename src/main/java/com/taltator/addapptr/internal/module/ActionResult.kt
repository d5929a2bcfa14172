package com.taltator.addapptr.internal.module

/**
 * The outcome of a step that either gives a value or fails with a message.
 */
sealed class ActionResult<out T> {
    class Success<out T>(val value: T) : ActionResult<T>()

    /**
     * The Nothing type lets one Error stand for an ActionResult of any type.
     */
    class Error(val message: String) : ActionResult<Nothing>()
}
