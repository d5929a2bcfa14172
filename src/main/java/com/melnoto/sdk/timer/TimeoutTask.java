package com.melnoto.sdk.timer;

import java.util.TimerTask;

/**
 * a simple timer task intended for use with a {@link CallbackTimer}
 */
public final class TimeoutTask extends TimerTask {
    public final CallbackTimer owner;

    public TimeoutTask(CallbackTimer owner) {
        this.owner = owner;
    }

    /**
     * Runs on the owning java.util.Timer's background thread, so the callback receives TIME_OUT
     * there, not on the thread that scheduled it.
     */
    @Override
    public void run() {
        // report the timeout through the owner's callback
        owner.callback.invoke(TimerResult.TIME_OUT);
    }
}
