package com.melnoto.sdk.mraid;

import com.melnoto.sdk.tick.TimerListener;

/**
 * listener that notifies the renderer when the progress timer finishes
 */
public final class ProgressTickListener implements TimerListener {

    public final Renderer host;

    public ProgressTickListener(Renderer host) {
        this.host = host;
    }

    /**
     * Ticks are ignored; only completion of the progress timer is forwarded to the renderer.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        /* intentionally empty */
    }

    @Override
    public void onFinish() {
        host.onProgressFinished();
    }
}
