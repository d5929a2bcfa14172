/*
 * Stand-in for Mintegral's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the unit id, through adserver.NetworkFill.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The privacy settings change nothing on a plain ad. */
public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setCoppaStatus(Context context, boolean childDirected) {
    }

    /**
     * Empty in this stub, whereas Mintegral's init starts its SDK with this configuration.
     */
    public void init(Map<String, String> configuration, Context context) {
    }
}
