/*
 * Stand-in for Ogury's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad unit id, through adserver.NetworkFill.
 */
package com.ogury.sdk;

import android.content.Context;

public class Ogury {
    /**
     * Empty in this stub, whereas Ogury's start initializes its SDK with the asset key.
     */
    public static void start(Context context, String assetKey) {
    }

    public static String getSdkVersion() {
        return "6.0.1";
    }
}
