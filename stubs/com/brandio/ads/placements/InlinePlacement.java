/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.placements;

import com.brandio.ads.containers.InlineContainer;

public class InlinePlacement extends Placement {
    public InlinePlacement(String id) {
        super(id);
    }

    @Override
    public InlineContainer getContainer(String requestId) {
        return new InlineContainer(ad(requestId), 0, 250);
    }
}
