package com.melnoto.sdk.tick;

import android.os.SystemClock;

/**
 * a countdown timer that sends subsequent updates using the
 * {@link TimerListener}
 */
public final class CountdownTimer {
    /**
     * the time in milliseconds from the start after which the timer should stop
     */
    public final long millisInFuture;

    /**
     * the interval (in milliseconds) at which subsequent ticks should be sent
     */
    public final long countdownInterval;

    /**
     * handler for sending and receiving messages for scheduling ticks
     */
    public final CountdownHandler handler;

    /**
     * the monotonic time the timer is scheduled to stop
     */
    public long stopTimeMillis;

    /**
     * listener to receive update callbacks from the timer
     * @see TimerListener
     */
    public final TimerListener listener;

    /**
     * constructs a new countdown timer with the given time in milliseconds
     * in the future at which it should stop, the interval in milliseconds
     * at which it should send periodic update callbacks and the listener
     * for receiving updates.
     *
     * @param millisInFuture the approximate time to stop the timer from now, in milliseconds
     * @param listener the listener to notify callbacks, time left, etc.
     * @param countdownInterval the interval for providing periodic updates
     */
    public CountdownTimer(long millisInFuture, TimerListener listener, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
        handler = new CountdownHandler(this);
        this.listener = listener;
    }

    /**
     * starts the countdown timer
     */
    public synchronized void start() {
        // A zero or negative duration finishes at once, on the calling thread, and schedules no
        // ticks; with a null listener nothing is reported.
        if (millisInFuture <= 0) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        // elapsedRealtime is monotonic and keeps counting in deep sleep, so wall-clock changes do
        // not move the stop time; e.g. started at 10000 with 3000 gives 13000.
        this.stopTimeMillis = SystemClock.elapsedRealtime() + this.millisInFuture;
        // The first message is sent immediately, so tick handling runs on the handler's thread
        // rather than here.
        handler.sendMessage(handler.obtainMessage(MSG));
    }

    /**
     * message code used for scheduling ticks
     */
    private static final int MSG = 1;
}
