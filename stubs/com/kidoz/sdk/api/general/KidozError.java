/*
 * Stand-in for the Kidoz SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a banner load asks the ad server stand-in, with the game id, through adserver.NetworkFill.
 */
package com.kidoz.sdk.api.general;

public class KidozError {
    private final String message;

    public KidozError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
