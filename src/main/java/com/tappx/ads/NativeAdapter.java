/*
 * The private constructor keeps NativeAdapter from being instantiated; its Factory stores the
 * AdsHelper passed in.
 */
package com.tappx.ads;

/** The adapter of Native ads. */
final class NativeAdapter {
    private NativeAdapter() {
    }

    static final class Factory implements AdAdapter.Factory {
        private final AdsHelper helper;

        Factory(AdsHelper helper) {
            this.helper = helper;
        }
    }
}
