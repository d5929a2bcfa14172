/*
 * Holds the ad request timeout, retry count and backoff multiplier as constants in a nested class
 * that cannot be instantiated.
 */
package com.tappx.ads;

/** The library's constants. */
public final class AdConstantsHolder {
    private AdConstantsHolder() {
    }

    public static final class AdConstants {
        public static final int REQUEST_TIMEOUT_MS = 10_000;
        public static final int REQUEST_MAX_RETRIES = 2;
        public static final float REQUEST_BACKOFF_MULTIPLIER = 1.5f;

        private AdConstants() {
        }
    }
}
