/*
 * Stand-in for Mintegral's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the unit id, through adserver.NetworkFill.
 */
package com.mbridge.msdk.out;

import android.content.Context;

import adserver.NetworkFill;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private NetworkFill.Fill fill;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * Ignored in this stub, whereas Mintegral's handler mutes or unmutes playback by this value.
     */
    public void playVideoMute(int mute) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        NetworkFill.ask("Mintegral", ids.getUnitId(), fill -> {
            this.fill = fill;
            if (fill == null) {
                listener.onVideoLoadFail(ids, "No fill");
            } else {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return fill != null;
    }

    public void show() {
        show(null);
    }

    /** Plays the whole video: shown, complete, then closed with the reward. */
    public void show(String userId) {
        if (fill == null) {
            listener.onShowFail(ids, "No ad to show");
            return;
        }
        NetworkFill.Fill shown = fill;
        fill = null;
        listener.onAdShow(ids);
        listener.onVideoComplete(ids);
        listener.onAdClose(ids, new RewardInfo(true, shown.rewardName, shown.rewardAmount));
    }

    public String getCreativeIdWithUnitId() {
        return fill == null ? null : fill.creativeId;
    }
}
