package com.melnoto.sdk.mraid;

import android.view.View;

import com.melnoto.sdk.mapping.CloseControl;
import com.melnoto.sdk.tick.TimerListener;

/**
 * listener that updates the close control while the countdown runs
 * and hides it when the countdown finishes
 */
public final class CountdownTickListener implements TimerListener {

    public final Renderer host;

    public CountdownTickListener(Renderer host) {
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        final CloseControl control = host.closeControl;
        // The close control may be absent; the tick is then dropped.
        if (control != null) {
            final long total = host.countdownDuration;
            // Elapsed time is total minus remaining, e.g. total 5000 with 1500 left reports 3500
            // of 5000.
            control.setProgress(total - millisUntilFinished, total);
        }
    }


    @Override
    public void onFinish() {
        final View control = host.closeControl;
        if (control != null) {
            // GONE also removes the control from layout, unlike INVISIBLE.
            control.setVisibility(View.GONE);
        }
    }
}
