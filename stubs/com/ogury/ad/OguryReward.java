/*
 * Stand-in for Ogury's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad unit id, through adserver.NetworkFill.
 */
package com.ogury.ad;

public class OguryReward {
    private final String name, value;

    public OguryReward(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
