/*
 * Holds only a factory, which keeps the AdsHelper and the VastConfig of playable video types it is
 * constructed with.
 */
package com.tappx.ads;

/** The adapter of VAST video ads. */
final class VastAdapter {
    private VastAdapter() {
    }

    static final class Factory implements AdAdapter.Factory {
        private final AdsHelper helper;
        private final VastConfig settings;

        Factory(AdsHelper helper, VastConfig settings) {
            this.helper = helper;
            this.settings = settings;
        }
    }
}
