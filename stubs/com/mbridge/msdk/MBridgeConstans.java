/*
 * Stand-in for Mintegral's SDK (an ad network's, which is not here), with only the members the ad SDK
 * calls: a load asks the ad server stand-in, with the unit id, through adserver.NetworkFill.
 */
package com.mbridge.msdk;

public class MBridgeConstans {
    public static final int REWARD_VIDEO_PLAY_MUTE = 1;
    public static final int REWARD_VIDEO_PLAY_NOT_MUTE = 2;
}
