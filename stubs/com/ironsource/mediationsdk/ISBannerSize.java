/*
 * Stand-in for ironSource's SDK (an ad network's, which is not here), demand-only mode, with only the
 * members the ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);

    private final int width, height;

    public ISBannerSize(int width, int height) {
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
