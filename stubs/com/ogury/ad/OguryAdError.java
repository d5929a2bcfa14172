/*
 * Stand-in for Ogury's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad unit id, through adserver.NetworkFill.
 */
package com.ogury.ad;

public class OguryAdError {
    private final String message;

    public OguryAdError(String message) {
        this.message = message;
    }

    public String getLocalizedMessage() {
        return message;
    }
}
