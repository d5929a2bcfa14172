/*
 * Stand-in for Ogury's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad unit id, through adserver.NetworkFill.
 */
package com.ogury.ad;

public interface OguryRewardedAdListener {
    void onAdLoaded(OguryRewardedAd ad);

    void onAdClicked(OguryRewardedAd ad);

    void onAdClosed(OguryRewardedAd ad);

    void onAdError(OguryRewardedAd ad, OguryAdError error);

    void onAdImpression(OguryRewardedAd ad);

    void onAdRewarded(OguryRewardedAd ad, OguryReward reward);
}
