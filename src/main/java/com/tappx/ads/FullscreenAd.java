package com.tappx.ads;

import android.app.Activity;

/** An ad shown over the app. */
public interface FullscreenAd {
    /** Hears what became of a load. */
    interface Listener {
        /**
         * Called with the ad whose load failed.
         */
        void onLoadFailed(FullscreenAd ad);
    }

    /**
     * extra is passed on as given.
     */
    void loadAd(Activity activity, String extra, Listener listener);

    void destroy();

    void show();
}
