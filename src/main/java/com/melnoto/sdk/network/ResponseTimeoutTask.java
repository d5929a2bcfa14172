package com.melnoto.sdk.network;

import com.melnoto.sdk.timer.Log2;

import java.util.TimerTask;

/**
 * fails requests that have timed out
 */
public final class ResponseTimeoutTask extends TimerTask {
    public final NetworkRequest listener;

    public ResponseTimeoutTask(NetworkRequest listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The level is checked first so the message is formatted only when it will be logged.
        if (Log2.isLoggable(6)) {
            Log2.log(6, Log2.formatMessage(listener, "Request timed out."));
        }
        // The request fails whether or not anything was logged.
        listener.fail("Timeout reached");
    }
}
