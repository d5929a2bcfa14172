/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.containers;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brandio.ads.ads.Ad;

public class InlineContainer extends Container {
    public InlineContainer(Ad ad, int width, int height) {
        super(ad, width, height);
    }

    public static ViewGroup getAdView(Context context) {
        return new FrameLayout(context);
    }
}
