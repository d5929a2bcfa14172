package com.tappx.ads;

/** Why an ad did not load or show. */
public class AdError {
    /**
     * Stored as given and may be null.
     */
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
