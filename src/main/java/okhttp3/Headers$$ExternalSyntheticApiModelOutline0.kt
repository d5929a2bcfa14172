package okhttp3

import android.graphics.RadialGradient
import android.graphics.Shader
import java.util.StringJoiner
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`
import kotlinx.serialization.internal.`ClassValueCache$initClassValue$1`
import kotlinx.serialization.internal.`ClassValueParametrizedCache$initClassValue$1`

object `Headers$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(startX: Float, startY: Float, startRadius: Float, endX: Float, endY: Float, endRadius: Float, colors: LongArray, stops: FloatArray, tileMode: Shader.TileMode): RadialGradient {
        // colors and stops must have the same length, and colors needs at least two entries.
        val obj = RadialGradient(startX, startY, startRadius, endX, endY, endRadius, colors, stops, tileMode)
        return obj
    }
    @JvmStatic
    fun m(delimiter: CharSequence, prefix: CharSequence, suffix: CharSequence): StringJoiner {
     return StringJoiner(delimiter, prefix, suffix)
    }
    @JvmStatic
    fun m(): CompletableFuture<Any?> {
     // The future is incomplete; it finishes only when someone completes it.
     return CompletableFuture<Any?>()
    }
    /**
     * These overloads differ only by receiver type; each returns obj.get(type) unchanged.
     */
    @JvmStatic
    fun m(obj: `ClassValueCache$initClassValue$1`, type: Class<*>): Any? {
        return obj.get(type)
    }

    @JvmStatic
    fun m(obj: `ClassValueCtorCache$cache$1`, type: Class<*>): Any? {
        return obj.get(type)
    }

    @JvmStatic
    fun m(obj: `ClassValueParametrizedCache$initClassValue$1`, type: Class<*>): Any? {
        return obj.get(type)
    }
}
