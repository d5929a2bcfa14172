/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.placements;

import com.brandio.ads.containers.InterscrollerContainer;

public class InterscrollerPlacement extends Placement {
    public InterscrollerPlacement(String id) {
        super(id);
    }

    @Override
    public InterscrollerContainer getContainer(String requestId) {
        return new InterscrollerContainer(ad(requestId), 0, 250);
    }
}
