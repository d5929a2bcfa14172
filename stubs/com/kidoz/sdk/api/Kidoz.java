/*
 * Stand-in for the Kidoz SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a banner load asks the ad server stand-in, with the game id, through adserver.NetworkFill.
 */
package com.kidoz.sdk.api;

import android.content.Context;

public class Kidoz {
    private static String gameId;

    public static void initialize(Context context, String gameId, String publisherId, SDKInitializationListener listener) {
        Kidoz.gameId = gameId;
        // Always succeeds at once in this stub, whereas the Kidoz SDK can report onInitError
        // instead.
        listener.onInitSuccess();
    }

    /** The game id the SDK was started with. */
    public static String getGameId() {
        return gameId;
    }
}
