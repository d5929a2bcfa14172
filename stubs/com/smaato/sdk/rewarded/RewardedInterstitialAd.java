/*
 * Stand-in for Smaato's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad space id, through adserver.NetworkFill.
 */
package com.smaato.sdk.rewarded;

public class RewardedInterstitialAd {
    private final String creativeId;
    private final EventListener listener;

    RewardedInterstitialAd(String creativeId, EventListener listener) {
        this.creativeId = creativeId;
        this.listener = listener;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** Shows the ad: started, the reward, then closed. */
    public void showAd() {
        listener.onAdStarted(this);
        listener.onAdReward(this);
        listener.onAdClosed(this);
    }
}
