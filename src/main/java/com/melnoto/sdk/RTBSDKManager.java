package com.melnoto.sdk;

/**
 * The RTB SDK's settings and version.
 */
public final class RTBSDKManager {
    public static final String sdkVersion = "2.4.0";
    /** Whether the GDPR applies to the user, as the consent tool stored it; read when the SDK starts. */
    public static boolean isGDPRApplies;
    /**
     * Boxed, so that an unset value stays null, which isChildDirected reports.
     */
    private static Boolean childDirected;
    /**
     * Off until the app turns it on. While off, LocationProvider reads no location.
     */
    private static boolean useGeoLocation;

    private RTBSDKManager() {
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    /** Whether the app is paid; null where unknown. */
    public static Boolean isPaid() {
        // Always null here, so callers must handle null.
        return null;
    }

    /** Whether the app's ads are directed at children; null where not set. */
    public static Boolean isChildDirected() {
        return childDirected;
    }

    public static void setChildDirected(boolean childDirected) {
        RTBSDKManager.childDirected = childDirected;
    }

    public static boolean getUseGeoLocation() {
        return useGeoLocation;
    }

    public static void setUseGeoLocation(boolean useGeoLocation) {
        RTBSDKManager.useGeoLocation = useGeoLocation;
    }
}
