/*
 * Stand-in for the IAB Open Measurement SDK (OMID), a measurement SDK that is not served, with only
 * the members the RTB SDK calls: events need a started session, and an impression counts once;
 * nothing is measured or sent.
 */
package com.iab.omid.library.addapptr.adsession;

public class AdEvents {
    private int impressions;

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null || !session.isStarted())
            throw new IllegalStateException("The ad session is not started");
        return new AdEvents();
    }

    public void loaded() {
    }

    public void impressionOccurred() {
        if (impressions > 0)
            throw new IllegalStateException("Impression already occurred");
        impressions++;
    }
}
