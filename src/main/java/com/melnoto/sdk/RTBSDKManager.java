package com.melnoto.sdk;

/**
 * The RTB SDK's settings and version.
 */
public final class RTBSDKManager {
    public static final String sdkVersion = "2.4.0";

    private RTBSDKManager() {
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
}
