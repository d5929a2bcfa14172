/*
 * Stand-in for Smaato's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the ad space id, through adserver.NetworkFill.
 */
package com.smaato.sdk.rewarded;

import com.smaato.sdk.core.ad.KeyValuePairs;

import adserver.NetworkFill;

public class RewardedInterstitial {
    public static void setKeyValuePairs(KeyValuePairs pairs) {
    }

    public static void loadAd(String adSpaceId, EventListener listener) {
        NetworkFill.ask("Smaato", adSpaceId, fill -> {
            if (fill == null)
                listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE));
            else
                listener.onAdLoaded(new RewardedInterstitialAd(fill.creativeId, listener));
        });
    }
}
