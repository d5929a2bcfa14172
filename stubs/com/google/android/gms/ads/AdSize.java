/*
 * Stand-in for Google Mobile Ads (an ad network's SDK, which is not here), with only the members the
 * ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.google.android.gms.ads;

public class AdSize {
    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
