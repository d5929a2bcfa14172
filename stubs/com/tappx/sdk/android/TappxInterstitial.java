/*
 * Stand-in for the Tappx SDK com.tappx.sdk.android (an ad network's, which is not here; not the
 * repository's com.tappx.ads), with only the members the ad SDK calls: a load asks the ad server
 * stand-in, with the app key, through adserver.NetworkFill.
 */
package com.tappx.sdk.android;

import android.content.Context;

import adserver.NetworkFill;

public class TappxInterstitial {
    private final String appKey;
    private TappxInterstitialListener listener;
    private boolean autoShowWhenReady = true;
    private boolean ready;

    public TappxInterstitial(Context context, String appKey) {
        this.appKey = appKey;
    }

    public boolean getAutoShowWhenReady() {
        return autoShowWhenReady;
    }

    public void setAutoShowWhenReady(boolean autoShow) {
        autoShowWhenReady = autoShow;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkFill.ask("Tappx", appKey, fill -> {
            ready = fill != null;
            if (listener == null)
                return;
            if (fill == null) {
                listener.onInterstitialLoadFailed(this, TappxAdError.NO_FILL);
            } else {
                listener.onInterstitialLoaded(this);
                if (autoShowWhenReady)
                    show();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the ad: shown, then dismissed. */
    public void show() {
        ready = false;
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
