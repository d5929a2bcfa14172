/*
 * Stand-in for the IAB Open Measurement SDK (OMID), a measurement SDK that is not served, with only
 * the members the RTB SDK calls: events need a started session, and an impression counts once;
 * nothing is measured or sent.
 */
package com.iab.omid.library.addapptr.adsession;

import android.view.View;

public class AdSession {
    private boolean started;

    public void registerAdView(View view) {
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
