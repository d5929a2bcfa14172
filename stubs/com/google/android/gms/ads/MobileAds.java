/*
 * Stand-in for Google Mobile Ads (an ad network's SDK, which is not here), with only the members the
 * ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED);

    public static void initialize(Context context) {
    }

    /** A plain ad has no sound. */
    public static void setAppMuted(boolean muted) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Fixed here; real MobileAds reports its linked version.
     */
    public static VersionInfo getVersion() {
        return new VersionInfo(23, 6, 0);
    }
}
