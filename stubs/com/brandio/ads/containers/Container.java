/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.containers;

import android.view.ViewGroup;

import com.brandio.ads.ads.Ad;

import adserver.NetworkFill;

/** Shows a placement's loaded ad in the view it is bound to. */
public abstract class Container {
    private final Ad ad;
    /** The ad's size in dp; 0 fills the view's width. */
    private final int width, height;

    protected Container(Ad ad, int width, int height) {
        this.ad = ad;
        this.width = width;
        this.height = height;
    }

    public void bindTo(ViewGroup view) {
        view.addView(NetworkFill.view(view.getContext(), "Display.io", width, height));
        if (ad.getEventListener() != null)
            ad.getEventListener().onShown(ad);
    }
}
