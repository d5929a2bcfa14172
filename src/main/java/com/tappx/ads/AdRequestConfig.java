package com.tappx.ads;

/** How ad requests are sent: their timeout, and how often and how much later they are retried. */
public final class AdRequestConfig {
    private final int timeoutMillis;
    private final int maxRetries;
    private final float backoffMultiplier;

    /**
     * Values are kept as given and never change. AdConstants' values would give 10000 ms, 2
     * retries and a factor of 1.5.
     */
    public AdRequestConfig(int timeoutMillis, int maxRetries, float backoffMultiplier) {
        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
