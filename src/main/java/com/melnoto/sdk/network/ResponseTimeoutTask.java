/*
 * Runs as a TimerTask once a request's time limit passes. If error-level logging is enabled it
 * logs the timeout, and then it fails that request with "Timeout reached".
 */
package com.melnoto.sdk.network;

import android.util.Log;
import com.melnoto.sdk.timer.Logger;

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
        if (Logger.isLoggable(Log.ERROR)) {
            Logger.log(Log.ERROR, Logger.formatMessage(listener, "Request timed out."));
        }
        // Runs whether or not logging is enabled, so the request is failed either way.
        listener.fail("Timeout reached");
    }
}
