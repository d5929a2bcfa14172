/*
 * Stand-in for Vungle's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.vungle.ads;

import android.content.Context;

import adserver.NetworkFill;

public class RewardedAd extends BaseAd {
    private RewardedAdListener adListener;
    private String userId;

    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(placementId);
    }

    public RewardedAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void load() {
        NetworkFill.ask("Vungle", getPlacementId(), fill -> {
            this.fill = fill;
            if (adListener == null)
                return;
            if (fill == null)
                adListener.onAdFailedToLoad(this, new VungleError("No fill"));
            else
                adListener.onAdLoaded(this);
        });
    }

    /** Plays the ad: start, impression, the reward, then end. */
    public void play() {
        // Runs all callbacks at once and shows nothing; Vungle plays the ad full screen.
        adListener.onAdStart(this);
        adListener.onAdImpression(this);
        adListener.onAdRewarded(this);
        adListener.onAdEnd(this);
        fill = null;
    }
}
