/*
 * Stand-in for the Kidoz SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a banner load asks the ad server stand-in, with the game id, through adserver.NetworkFill.
 */
package com.kidoz.sdk.api.ads.banner;

import com.kidoz.sdk.api.general.KidozError;

public interface BannerAdCallback {
    void onAdLoaded();

    void onAdFailedToLoad(KidozError error);

    void onAdShown();

    void onAdFailedToShow(KidozError error);

    void onAdImpression();

    void onAdClosed();
}
