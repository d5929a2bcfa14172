/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads;

import android.content.Context;

import com.brandio.ads.ads.AdUnitType;
import com.brandio.ads.exceptions.DioSdkException;
import com.brandio.ads.listeners.SdkInitListener;
import com.brandio.ads.placements.BannerPlacement;
import com.brandio.ads.placements.InlinePlacement;
import com.brandio.ads.placements.InterscrollerPlacement;
import com.brandio.ads.placements.Placement;

public class Controller {
    private static final Controller INSTANCE = new Controller();
    private boolean initialized;

    public static Controller getInstance() {
        return INSTANCE;
    }

    public void setMultipleProcessApp(boolean multipleProcesses) {
    }

    public void init(Context context, String appId, SdkInitListener listener) {
        initialized = true;
        listener.onInit();
    }

    public Placement getPlacement(String placementId) throws DioSdkException {
        if (!initialized)
            throw new DioSdkException("SDK not initialized");
        // Any id gives a banner here; Display.io gives the type set for that placement.
        return new BannerPlacement(placementId);
    }

    public Placement getInlineSubPlacement(String placementId, AdUnitType type) throws DioSdkException {
        if (!initialized)
            throw new DioSdkException("SDK not initialized");
        return type == AdUnitType.INTERSCROLLER ? new InterscrollerPlacement(placementId) : new InlinePlacement(placementId);
    }
}
