/*
 * Stand-in for InMobi's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.inmobi.ads;

public class AdMetaInfo {
    private final String creativeID;

    public AdMetaInfo(String creativeID) {
        this.creativeID = creativeID;
    }

    public String getCreativeID() {
        return creativeID;
    }
}
