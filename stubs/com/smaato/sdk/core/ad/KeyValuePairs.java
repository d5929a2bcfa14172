/*
 * Stand-in for Smaato's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad space id, through adserver.NetworkFill.
 */
package com.smaato.sdk.core.ad;

public class KeyValuePairs {
    /** A plain ad is the same for every targeting. */
    public void setTargetingValue(String key, String value) {
    }
}
