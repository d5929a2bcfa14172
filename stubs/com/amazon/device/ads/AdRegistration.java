/*
 * Stand-in for Amazon Publisher Services's SDK (an ad network's, which is not here): only the version getter that the
 * ad SDK calls.
 */
package com.amazon.device.ads;

public class AdRegistration {
    public static String getVersion() {
        return "aps-android-9.10.1";
    }
}
