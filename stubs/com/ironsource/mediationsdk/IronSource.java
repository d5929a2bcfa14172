/*
 * Stand-in for ironSource's SDK (an ad network's, which is not here), demand-only mode, with only the
 * members the ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.Map;

import adserver.NetworkFill;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, BANNER }

    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    /** Loaded rewarded videos by instance id. */
    private static final Map<String, NetworkFill.Fill> rewardedVideos = new HashMap<>();
    private static final Map<String, ISDemandOnlyBannerLayout> banners = new HashMap<>();

    /**
     * Does nothing in this stub, unlike ironSource, which initializes its SDK for the given app
     * key and ad units.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
    }

    /**
     * The user id is ignored in this stub.
     */
    public static void setUserId(String userId) {
    }

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        banners.put(instanceId, banner);
        NetworkFill.ask("IronSource", instanceId, fill -> {
            if (banners.get(instanceId) != banner)
                return;
            if (fill == null) {
                banner.getListener().onBannerAdLoadFailed(instanceId, new IronSourceError(509, "No fill"));
            } else {
                banner.addView(NetworkFill.view(activity, "ironSource", banner.getSize().getWidth(), banner.getSize().getHeight()));
                banner.getListener().onBannerAdLoaded(instanceId);
            }
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout banner = banners.remove(instanceId);
        if (banner != null)
            banner.removeAllViews();
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedVideos.containsKey(instanceId);
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        NetworkFill.ask("IronSource", instanceId, fill -> {
            if (fill == null) {
                rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(509, "No fill"));
            } else {
                rewardedVideos.put(instanceId, fill);
                rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    /** Shows the video: opened, rewarded, then closed. */
    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (rewardedVideos.remove(instanceId) == null) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ad to show"));
            return;
        }
        // Opened, rewarded and closed follow at once with no video shown, unlike ironSource, which
        // rewards only after the user has watched the video.
        rewardedVideoListener.onRewardedVideoAdOpened(instanceId);
        rewardedVideoListener.onRewardedVideoAdRewarded(instanceId);
        rewardedVideoListener.onRewardedVideoAdClosed(instanceId);
    }
}
