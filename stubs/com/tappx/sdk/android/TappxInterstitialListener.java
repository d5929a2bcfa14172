/*
 * Stand-in for the Tappx SDK com.tappx.sdk.android (an ad network's, which is not here; not the
 * repository's com.tappx.ads), with only the members the ad SDK calls: a load asks the ad server
 * stand-in, with the app key, through adserver.NetworkFill.
 */
package com.tappx.sdk.android;

public interface TappxInterstitialListener {
    void onInterstitialLoaded(TappxInterstitial interstitial);

    void onInterstitialLoadFailed(TappxInterstitial interstitial, TappxAdError error);

    void onInterstitialShown(TappxInterstitial interstitial);

    void onInterstitialClicked(TappxInterstitial interstitial);

    void onInterstitialDismissed(TappxInterstitial interstitial);
}
