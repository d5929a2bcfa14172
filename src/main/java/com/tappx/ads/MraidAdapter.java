/*
 * The private constructor keeps MraidAdapter from being instantiated; its Factory stores the
 * AdsHelper passed in.
 */
package com.tappx.ads;

/** The adapter of MRAID ads. */
final class MraidAdapter {
    private MraidAdapter() {
    }

    static final class Factory implements AdAdapter.Factory {
        private final AdsHelper helper;

        Factory(AdsHelper helper) {
            this.helper = helper;
        }
    }
}
