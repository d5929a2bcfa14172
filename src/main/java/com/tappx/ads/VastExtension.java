package com.tappx.ads;

/** A VAST Extension element: its type and its text. */
public final class VastExtension {
    private final String type;
    private final String value;

    /**
     * type is null when the element has no type attribute; value is its trimmed text.
     */
    public VastExtension(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
