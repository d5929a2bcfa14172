/*
 * Stand-in for the Tappx SDK com.tappx.sdk.android (an ad network's, which is not here; not the
 * repository's com.tappx.ads), with only the members the ad SDK calls: a load asks the ad server
 * stand-in, with the app key, through adserver.NetworkFill.
 */
package com.tappx.sdk.android;

public interface TappxRewardedVideoListener {
    void onRewardedVideoLoaded(TappxRewardedVideo video);

    void onRewardedVideoLoadFailed(TappxRewardedVideo video, TappxAdError error);

    void onRewardedVideoStart(TappxRewardedVideo video);

    void onRewardedVideoPlaybackFailed(TappxRewardedVideo video);

    void onRewardedVideoClicked(TappxRewardedVideo video);

    void onRewardedVideoCompleted(TappxRewardedVideo video);

    void onRewardedVideoClosed(TappxRewardedVideo video);
}
