/*
 * Stand-in for Display.io's SDK com.brandio.ads (an ad network's, which is not here), with only the
 * members the ad SDK calls: a request asks the ad server stand-in, with the placement id, through
 * adserver.NetworkFill.
 */
package com.brandio.ads.listeners;

import com.brandio.ads.ads.Ad;
import com.brandio.ads.exceptions.DIOError;

public interface AdRequestListener {
    void onAdReceived(Ad ad);

    void onNoAds(DIOError error);

    void onFailedToLoad(DIOError error);
}
