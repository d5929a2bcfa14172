/*
 * Stand-in for Huawei Ads's SDK (an ad network's, which is not here): only the version getter that the
 * ad SDK calls.
 */
package com.huawei.hms.ads;

public class HwAds {
    public static String getSDKVersion() {
        return "13.4.77.300";
    }
}
