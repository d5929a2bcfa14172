/*
 * Stand-in for Smaato's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad space id, through adserver.NetworkFill.
 */
package com.smaato.sdk.core.ad;

import java.util.HashMap;
import java.util.Map;

public class KeyValuePairs {
    private final Map<String, String> values = new HashMap<>();

    public void setTargetingValue(String key, String value) {
        values.put(key, value);
    }
}
