/*
 * Stand-in for the IAB Open Measurement SDK (OMID), a measurement SDK that is not served, with only
 * the members the RTB SDK calls: a session keeps its ad view and counts the events it is told of;
 * nothing is measured or sent.
 */
package com.iab.omid.library.addapptr.adsession;

public class AdEvents {
    private boolean loaded;
    private int impressions;

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null || !session.isStarted())
            throw new IllegalStateException("The ad session is not started");
        return new AdEvents();
    }

    public void loaded() {
        loaded = true;
    }

    public void impressionOccurred() {
        if (impressions > 0)
            throw new IllegalStateException("Impression already occurred");
        impressions++;
    }
}
