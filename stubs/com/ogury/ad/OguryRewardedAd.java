/*
 * Stand-in for Ogury's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad unit id, through adserver.NetworkFill.
 */
package com.ogury.ad;

import android.content.Context;

import adserver.NetworkFill;

public class OguryRewardedAd {
    private final String adUnitId;
    private OguryRewardedAdListener listener;
    private NetworkFill.Fill fill;

    public OguryRewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryRewardedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        NetworkFill.ask("Ogury", adUnitId, fill -> {
            this.fill = fill;
            if (fill == null)
                listener.onAdError(this, new OguryAdError("No fill"));
            else
                listener.onAdLoaded(this);
        });
    }

    public boolean isLoaded() {
        return fill != null;
    }

    /** Shows the ad: impression, the reward, then closed. */
    public void show() {
        NetworkFill.Fill shown = fill;
        fill = null;
        listener.onAdImpression(this);
        listener.onAdRewarded(this, new OguryReward(shown.rewardName, shown.rewardAmount));
        listener.onAdClosed(this);
    }
}
