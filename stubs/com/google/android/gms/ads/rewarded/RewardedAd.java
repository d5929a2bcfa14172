/*
 * Stand-in for Google Mobile Ads (an ad network's SDK, which is not here), with only the members the
 * ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import adserver.NetworkFill;

public class RewardedAd {
    private final NetworkFill.Fill fill;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd(NetworkFill.Fill fill) {
        this.fill = fill;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        NetworkFill.ask("AdMob", adUnitId, fill -> {
            if (fill == null)
                callback.onAdFailedToLoad(new LoadAdError("No fill."));
            else
                callback.onAdLoaded(new RewardedAd(fill));
        });
    }

    /** Shows the ad: shown, paid, the reward, then dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // In this stub all callbacks fire at once in order and nothing is displayed, unlike Google
        // Mobile Ads, which shows a full-screen ad and reports dismissal only when the user closes
        // it.
        if (fullScreenContentCallback != null)
            fullScreenContentCallback.onAdShowedFullScreenContent();
        if (onPaidEventListener != null)
            onPaidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", (long) (fill.price * 1000)));
        if (fill.rewardName != null)
            listener.onUserEarnedReward(new RewardItem(fill.rewardName, Integer.parseInt(fill.rewardAmount)));
        if (fullScreenContentCallback != null)
            fullScreenContentCallback.onAdDismissedFullScreenContent();
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(fill.creativeId);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * The options are only stored in this stub; the real SDK uses them for server-side reward
     * verification.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
