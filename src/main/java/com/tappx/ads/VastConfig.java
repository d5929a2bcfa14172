package com.tappx.ads;

import java.util.Arrays;
import java.util.List;

/** What the player takes: the video types it plays. */
public final class VastConfig {
    private final List<String> supportedTypes;

    public VastConfig(String... supportedTypes) {
        this.supportedTypes = Arrays.asList(supportedTypes);
    }

    /** MP4, 3GPP and WebM, which the platform's player plays. */
    public static VastConfig defaults() {
        return new VastConfig("video/mp4", "video/3gpp", "video/webm");
    }

    boolean plays(MediaFile mediaFile) {
        return mediaFile.getUrl() == null || supportedTypes.contains(mediaFile.getType());
    }
}
