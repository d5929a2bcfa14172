package com.tappx.ads;

/** The ad server's answer for an ad unit: the kind of ad and its content. */
public class AdResponse {
    /**
     * Both fields are fixed at construction and may be null.
     */
    private final String type;
    private final String content;

    public AdResponse(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
