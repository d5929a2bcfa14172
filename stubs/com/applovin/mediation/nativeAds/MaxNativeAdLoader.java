/*
 * Stand-in for AppLovin's SDK. The registry serves it (com.applovin:applovin-sdk), but under
 * Robolectric its initialize never calls back, as it waits on AppLovin's own servers, so nothing
 * after it runs. Only the members the ad SDK calls: a native load asks the ad server stand-in, with
 * the ad unit id, through adserver.NetworkFill.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import adserver.NetworkFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NetworkFill.ask("AppLovin", adUnitId, fill -> {
            if (destroyed)
                return;
            if (fill == null)
                listener.onNativeAdLoadFailed(adUnitId, new MaxError("No fill"));
            else
                listener.onNativeAdLoaded(null, new MaxAd(fill.creativeId));
        });
    }

    /** Draws the ad into the app's view: its plain placeholder; a click on it reports the click. */
    public void render(MaxNativeAdView view, MaxAd ad) {
        view.addView(NetworkFill.view(view.getContext(), "AppLovin", 0, 0));
        view.setOnClickListener(v -> listener.onNativeAdClicked(ad));
    }

    /**
     * Does nothing here; AppLovin's frees the native ad.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
    }
}
