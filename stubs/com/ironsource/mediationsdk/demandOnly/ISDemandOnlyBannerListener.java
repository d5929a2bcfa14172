/*
 * Stand-in for ironSource's SDK (an ad network's, which is not here), demand-only mode, with only the
 * members the ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.ironsource.mediationsdk.demandOnly;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface ISDemandOnlyBannerListener {
    void onBannerAdLoaded(String instanceId);

    void onBannerAdLoadFailed(String instanceId, IronSourceError error);

    void onBannerAdShown(String instanceId);

    void onBannerAdClicked(String instanceId);

    void onBannerAdLeftApplication(String instanceId);
}
