/*
 * Stand-in for SuperAwesome's SDK (an ad network's, which is not here), with only the members the ad
 * SDK calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package tv.superawesome.sdk.publisher;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import adserver.NetworkFill;

/** The loaded ads of one ad kind (interstitial or video) and its listener. */
class SAAds {
    private final Set<Integer> loaded = new HashSet<>();
    SAInterface listener;

    void load(int placementId) {
        NetworkFill.ask("SuperAwesome", String.valueOf(placementId), fill -> {
            if (fill != null)
                loaded.add(placementId);
            if (listener != null)
                listener.onEvent(placementId, fill == null ? SAEvent.adEmpty : SAEvent.adLoaded);
        });
    }

    boolean hasAdAvailable(int placementId) {
        return loaded.contains(placementId);
    }

    /** Plays the ad: shown, ended, then closed. */
    void play(int placementId, Context context) {
        // Shows nothing and ignores the context; SuperAwesome opens a full-screen ad.
        if (!loaded.remove(placementId)) {
            listener.onEvent(placementId, SAEvent.adFailedToShow);
            return;
        }
        listener.onEvent(placementId, SAEvent.adShown);
        listener.onEvent(placementId, SAEvent.adEnded);
        listener.onEvent(placementId, SAEvent.adClosed);
    }

    void remove(int placementId) {
        loaded.remove(placementId);
    }
}
