package com.melnoto.sdk.tick;

/**
 * Listener for the tick callbacks of a countdown timer.
 */
public interface TimerListener {

    /**
     * Callback fired on regular interval
     *
     * @param millisUntilFinished The amount of time until finished
     */
    void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up
     */
    void onFinish();
}
