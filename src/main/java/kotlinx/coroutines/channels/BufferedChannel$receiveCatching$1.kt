package kotlinx.coroutines.channels

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("LocalVariableName", "CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION_ERROR")
internal class `BufferedChannel$receiveCatching$1`<E>(
    @JvmField
    internal val `this$0`: BufferedChannel<E>,
    continuation: Continuation<*>?
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stored so the re-entered body can read the value it was resumed with.
        this.result = result
        // Mark the continuation as resumed before re-entering the suspend body
        this.label = label or Int.MIN_VALUE
        var outcome: Any? = BufferedChannel.`access$29700`(`this$0`, this)
        // A suspension marker must be returned as is, never boxed, so the caller suspends too.
        if (outcome === COROUTINE_SUSPENDED)  {
            return outcome
        }
        // Only a finished receive reaches here; its raw outcome is wrapped as a ChannelResult.
        return ChannelResult.box_impl(outcome)
    }
}
