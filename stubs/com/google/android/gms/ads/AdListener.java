/*
 * Stand-in for Google Mobile Ads (an ad network's SDK, which is not here), with only the members the
 * ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
