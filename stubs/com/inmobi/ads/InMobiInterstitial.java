/*
 * Stand-in for InMobi's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

import adserver.NetworkFill;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private NetworkFill.Fill fill;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setContentUrl(String url) {
    }

    public void setKeywords(String keywords) {
    }

    public void load() {
        NetworkFill.ask("InMobi", String.valueOf(placementId), fill -> {
            this.fill = fill;
            if (fill == null)
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
            else
                listener.onAdLoadSucceeded(this, new AdMetaInfo(fill.creativeId));
        });
    }

    public boolean isReady() {
        return fill != null;
    }

    /** Shows the ad: displayed, the reward, then dismissed. */
    public void show() {
        if (fill == null) {
            listener.onAdDisplayFailed(this);
            return;
        }
        // Events fire at once in this stub; the real interstitial reports them as the user watches
        // and closes it.
        NetworkFill.Fill shown = fill;
        fill = null;
        listener.onAdDisplayed(this, new AdMetaInfo(shown.creativeId));
        if (shown.rewardName != null) {
            Map<Object, Object> reward = new HashMap<>();
            reward.put("name", shown.rewardName);
            reward.put("value", shown.rewardAmount);
            listener.onRewardsUnlocked(this, reward);
        }
        listener.onAdDismissed(this);
    }
}
