package com.melnoto.sdk.tick;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Runs a CountdownTimer's ticks on the main thread: each message reports the time left and
 * schedules the next tick, until the stop time, which reports the finish.
 */
public final class CountdownHandler extends Handler {
    private final CountdownTimer timer;

    public CountdownHandler(CountdownTimer timer) {
        // The handler runs on the main looper, so ticks and the finish reach the listener on the
        // main thread.
        super(Looper.getMainLooper());
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message message) {
        long left = timer.stopTimeMillis - SystemClock.elapsedRealtime();
        if (left <= 0) {
            timer.listener.onFinish();
        } else {
            timer.listener.onTick(left);
            // Waits no longer than the time left. With 300 ms left and a 1000 ms interval, the
            // next message comes at the stop time.
            sendMessageDelayed(obtainMessage(message.what), Math.min(left, timer.countdownInterval));
        }
    }
}
