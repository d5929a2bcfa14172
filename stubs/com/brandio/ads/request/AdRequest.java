/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.request;

import com.brandio.ads.ads.Ad;
import com.brandio.ads.exceptions.DIOError;
import com.brandio.ads.listeners.AdRequestListener;
import com.brandio.ads.placements.Placement;

import java.util.UUID;

import adserver.NetworkFill;

public class AdRequest {
    private final Placement placement;
    private AdRequestListener adRequestListener;

    AdRequest(Placement placement) {
        this.placement = placement;
    }

    public AdRequestListener getAdRequestListener() {
        return adRequestListener;
    }

    public void setAdRequestListener(AdRequestListener listener) {
        adRequestListener = listener;
    }

    public void requestAd() {
        NetworkFill.ask("DisplayIO", placement.getId(), fill -> {
            if (fill == null) {
                // Every failure lands here; Display.io reports load errors through onFailedToLoad.
                adRequestListener.onNoAds(new DIOError("No ads"));
            } else {
                Ad ad = new Ad(UUID.randomUUID().toString(), fill.creativeId, null, fill.price);
                placement.received(ad);
                adRequestListener.onAdReceived(ad);
            }
        });
    }
}
