/*
 * Stand-in for InMobi's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

/** The targeting settings change nothing on a plain ad. */
public class InMobiSdk {
    public enum Gender { MALE, FEMALE }

    public static void init(Context context, String accountId, SdkInitializationListener listener) {
        // Always succeeds here; the real init can fail.
        listener.onInitializationComplete(null);
    }

    public static String getVersion() {
        return "10.8.0";
    }

    public static void setLocation(Location location) {
    }

    public static void setYearOfBirth(int year) {
    }

    public static void setGender(Gender gender) {
    }

    public static void setInterests(String interests) {
    }
}
