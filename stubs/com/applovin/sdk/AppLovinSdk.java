/*
 * Stand-in for AppLovin's SDK. The registry serves it (com.applovin:applovin-sdk), but under
 * Robolectric its initialize never calls back, as it waits on AppLovin's own servers, so nothing
 * after it runs. Only the members the ad SDK calls: a native load asks the ad server stand-in, with
 * the ad unit id, through adserver.NetworkFill.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static final String VERSION = "13.1.0";
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        // Calls back at once; AppLovin's waits on its servers first.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }
}
