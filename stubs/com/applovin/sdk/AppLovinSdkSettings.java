/*
 * Stand-in for AppLovin's SDK. The registry serves it (com.applovin:applovin-sdk), but under
 * Robolectric its initialize never calls back, as it waits on AppLovin's own servers, so nothing
 * after it runs. Only the members the ad SDK calls: a native load asks the ad server stand-in, with
 * the ad unit id, through adserver.NetworkFill.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    /** A plain ad is the same for every user. */
    public void setUserIdentifier(String userIdentifier) {
    }
}
