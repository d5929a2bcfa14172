/*
 * Stand-in for AppLovin's SDK. The registry serves it (com.applovin:applovin-sdk), but under
 * Robolectric its initialize never calls back, as it waits on AppLovin's own servers, so nothing
 * after it runs. Only the members the ad SDK calls: a native load asks the ad server stand-in, with
 * the ad unit id, through adserver.NetworkFill.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;

    AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String sdkKey;

        Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public Builder setMediationProvider(String provider) {
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey);
        }
    }
}
