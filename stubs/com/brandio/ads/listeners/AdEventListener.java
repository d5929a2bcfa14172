/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.listeners;

import com.brandio.ads.ads.Ad;

public interface AdEventListener {
    void onShown(Ad ad);

    void onFailedToShow(Ad ad);

    void onAdStarted(Ad ad);

    void onAdCompleted(Ad ad);

    void onSoundToggle(boolean isEnabled);

    void onClicked(Ad ad);

    void onClosed(Ad ad);
}
