/*
 * Stand-in for the Tappx SDK com.tappx.sdk.android (an ad network's, which is not here; not the
 * repository's com.tappx.ads), with only the members the ad SDK calls: a load asks the ad server
 * stand-in, with the app key, through adserver.NetworkFill.
 */
package com.tappx.sdk.android;

import android.content.Context;

import adserver.NetworkFill;

public class TappxRewardedVideo {
    private final String appKey;
    private TappxRewardedVideoListener listener;
    private boolean ready;

    public TappxRewardedVideo(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setListener(TappxRewardedVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkFill.ask("Tappx", appKey, fill -> {
            ready = fill != null;
            if (listener == null)
                return;
            if (fill == null)
                listener.onRewardedVideoLoadFailed(this, TappxAdError.NO_FILL);
            else
                listener.onRewardedVideoLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the video: started, completed, then closed. */
    public void show() {
        ready = false;
        listener.onRewardedVideoStart(this);
        listener.onRewardedVideoCompleted(this);
        listener.onRewardedVideoClosed(this);
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
