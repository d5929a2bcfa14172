/*
 * Stand-in for InMobi's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
