/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.placements;

import com.brandio.ads.containers.BannerContainer;

public class MediumRectanglePlacement extends Placement {
    public MediumRectanglePlacement(String id) {
        super(id);
    }

    @Override
    public BannerContainer getContainer(String requestId) {
        return new BannerContainer(ad(requestId), 300, 250);
    }
}
