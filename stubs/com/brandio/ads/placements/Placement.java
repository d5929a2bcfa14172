/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.placements;

import com.brandio.ads.ads.Ad;
import com.brandio.ads.containers.Container;
import com.brandio.ads.request.AdRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class Placement {
    private final String id;
    /** The ads it received, by request id. */
    private final Map<String, Ad> ads = new HashMap<>();

    protected Placement(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public AdRequestBuilder newAdRequestBuilder() {
        return new AdRequestBuilder(this);
    }

    public void received(Ad ad) {
        ads.put(ad.getRequestId(), ad);
    }

    protected Ad ad(String requestId) {
        return ads.get(requestId);
    }

    public abstract Container getContainer(String requestId);
}
