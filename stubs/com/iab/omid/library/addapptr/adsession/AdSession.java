/*
 * Stand-in for the IAB Open Measurement SDK (OMID), a measurement SDK that is not served, with only
 * the members the RTB SDK calls: a session keeps its ad view and counts the events it is told of;
 * nothing is measured or sent.
 */
package com.iab.omid.library.addapptr.adsession;

import android.view.View;

public class AdSession {
    private View adView;
    private boolean started;

    public void registerAdView(View view) {
        adView = view;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
