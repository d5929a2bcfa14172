/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.ads;

import com.brandio.ads.listeners.AdEventListener;

public class Ad {
    private final String requestId, creativeId, campaignId;
    private final double ecpm;
    private AdEventListener eventListener;

    public Ad(String requestId, String creativeId, String campaignId, double ecpm) {
        this.requestId = requestId;
        this.creativeId = creativeId;
        this.campaignId = campaignId;
        this.ecpm = ecpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** The win notice; the stand-in sends none. */
    public String getNurl() {
        return null;
    }

    public void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public AdEventListener getEventListener() {
        return eventListener;
    }

    public void close() {
        if (eventListener != null)
            eventListener.onClosed(this);
    }
}
