/*
 * Stand-in for Vungle's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.vungle.ads;

import adserver.NetworkFill;

public abstract class BaseAd {
    private final String placementId;
    protected NetworkFill.Fill fill;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean canPlayAd() {
        return fill != null;
    }

    public String getCreativeId() {
        return fill == null ? null : fill.creativeId;
    }

    public abstract void load();
}
