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

public class InterscrollerContainer extends InlineContainer {
    private int interscrollerHeight, interscrollerOffset;

    public InterscrollerContainer(Ad ad, int width, int height) {
        super(ad, width, height);
    }

    public static ViewGroup getAdView(Context context) {
        return new FrameLayout(context);
    }

    public int getInterscrollerHeight() {
        return interscrollerHeight;
    }

    public void setInterscrollerHeight(int height) {
        interscrollerHeight = height;
    }

    public int getInterscrollerOffset() {
        return interscrollerOffset;
    }

    public void setInterscrollerOffset(int offset) {
        interscrollerOffset = offset;
    }
}
