/*
 * Stand-in for AppNexus's SDK (an ad network's, which is not here): only the version getter that the
 * ad SDK calls.
 */
package com.appnexus.opensdk;

public class SDKSettings {
    public static String getSDKVersion() {
        return "9.2.0";
    }
}
