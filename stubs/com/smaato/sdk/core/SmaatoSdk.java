/*
 * Stand-in for Smaato's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad space id, through adserver.NetworkFill.
 */
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {
    /**
     * Empty in this stub, whereas Smaato's init sets up its SDK for the publisher id.
     */
    public static void init(Application application, String publisherId) {
    }

    public static void setKeywords(String keywords) {
    }

    public static String getVersion() {
        return "22.7.0";
    }
}
