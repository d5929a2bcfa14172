/*
 * Stand-in for the Kidoz SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a banner load asks the ad server stand-in, with the game id, through adserver.NetworkFill.
 */
package com.kidoz.sdk.api.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.kidoz.sdk.api.Kidoz;
import com.kidoz.sdk.api.general.KidozError;

import adserver.NetworkFill;

public class KidozBannerView extends FrameLayout {
    private BannerAdCallback listener;
    private boolean destroyed;

    public KidozBannerView(Activity activity) {
        super(activity);
    }

    public void setKidozBannerListener(BannerAdCallback listener) {
        this.listener = listener;
    }

    /** Loads without showing: the banner stays hidden until show(). */
    public void setLayoutWithoutShowing() {
        setVisibility(View.GONE);
    }

    public void load() {
        NetworkFill.ask("Kidoz", Kidoz.getGameId(), fill -> {
            if (destroyed)
                return;
            if (fill == null) {
                listener.onAdFailedToLoad(new KidozError("No fill"));
            } else {
                addView(NetworkFill.view(getContext(), "Kidoz", 320, 50));
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        listener.onAdShown();
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
