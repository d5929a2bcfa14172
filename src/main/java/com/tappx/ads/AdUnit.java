package com.tappx.ads;

/** An ad placement of the app, known by its id. */
public class AdUnit {
    /**
     * Stored as given, with no check on its content.
     */
    private final String id;

    public AdUnit(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
