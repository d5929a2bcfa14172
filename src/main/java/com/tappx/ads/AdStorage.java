package com.tappx.ads;

import android.content.Context;

/** The library's state for the app: its helper and the player's VAST settings. */
final class AdStorage {
    /**
     * One per process, made by the first getInstance.
     */
    private static AdStorage instance;
    private final AdsHelper helper;
    /**
     * One default settings object, shared by every caller of getSettings.
     */
    private final VastConfig settings = VastConfig.defaults();

    private AdStorage(Context context) {
        helper = new AdsHelper(context);
    }

    static synchronized AdStorage getInstance(Context context) {
        // Built from the application context, so a passed activity is not held. Contexts passed in
        // later calls are ignored.
        if (instance == null)
            instance = new AdStorage(context.getApplicationContext());
        return instance;
    }

    AdsHelper getHelper() {
        return helper;
    }

    VastConfig getSettings() {
        return settings;
    }
}
