package com.melnoto.sdk.mraid;

import com.melnoto.sdk.tick.TimerListener;

/**
 * no-operation listener for timer ticking
 */
public final class NoopTickListener implements TimerListener {

    public final Renderer host;

    public NoopTickListener(Renderer host) {
        this.host = host;
    }

    /**
     * Both callbacks ignore their events, for timers whose ticks need no reaction.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        /* intentionally empty */
    }

    @Override
    public void onFinish() {
        /* intentionally empty */
    }

}
