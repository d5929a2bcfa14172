/*
 * Stand-in for Vungle's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.vungle.ads;

import android.content.Context;

public class VungleAds {
    private static boolean initialized;

    public static void init(Context context, String appId, InitializationListener listener) {
        // Never fails, unlike Vungle's init.
        initialized = true;
        listener.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
