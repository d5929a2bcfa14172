/*
 * Keeps the timestamps of strong readings in a queue and drops those older than the window. It
 * fires once when enough readings remain, then clears the queue.
 */
package com.taltator.addapptr.internal.module

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Tells of a shake: SHAKE_COUNT accelerometer readings whose force beyond gravity is over the
 * threshold (a third of the sensor's maximum range) within WINDOW_MILLIS.
 */
class ShakeDetector(maximumRange: Float, private val listener: OnShakeListener) : SensorEventListener {
    interface OnShakeListener {
        fun onShake()
    }

    private val threshold = maximumRange / 3
    private val strongReadings = ArrayDeque<Long>()

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Subtracting gravity leaves about 0 for a device at rest, whose magnitude is near 9.81.
        val force = sqrt(x * x + y * y + z * z) - GRAVITY
        if (force < threshold) return
        val now = SystemClock.elapsedRealtime()
        strongReadings.addLast(now)
        // The reading just added is never removed, so the queue is not empty here; readings at 0,
        // 400 and 1200 ms leave 400 and 1200.
        while (strongReadings.first() < now - WINDOW_MILLIS) strongReadings.removeFirst()
        if (strongReadings.size >= SHAKE_COUNT) {
            strongReadings.clear()
            listener.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private companion object {
        const val GRAVITY = 9.81f
        const val SHAKE_COUNT = 3
        const val WINDOW_MILLIS = 1000L
    }
}
