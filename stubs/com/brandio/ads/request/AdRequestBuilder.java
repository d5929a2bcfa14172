/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.request;

import com.brandio.ads.placements.Placement;

/** The targeting changes nothing on a plain ad. */
public class AdRequestBuilder {
    private final Placement placement;

    public AdRequestBuilder(Placement placement) {
        this.placement = placement;
    }

    public AdRequestBuilder setContentUrl(String url) {
        return this;
    }

    public AdRequestBuilder setYob(int yearOfBirth) {
        return this;
    }

    public AdRequestBuilder setUserId(String userId) {
        return this;
    }

    public AdRequestBuilder setGender(Gender gender) {
        return this;
    }

    public AdRequestBuilder setKeywords(String keywords) {
        return this;
    }

    public AdRequest build() {
        return new AdRequest(placement);
    }
}
