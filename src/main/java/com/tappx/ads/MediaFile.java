package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A video of a VAST creative (or, for a creative without videos, none), with the creative's
 * tracking, click and landing URLs. A video of a type the configuration does not play is excluded.
 */
public final class MediaFile {
    private final String url;
    private final String type;
    private final int width;
    private final int height;
    private final List<String> trackingUrls = new ArrayList<>();
    private final List<String> clickUrls = new ArrayList<>();
    private String clickThrough;
    private boolean excluded;

    public MediaFile(String url, String type, int width, int height) {
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * These are live lists that the parser fills after construction.
     */
    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    /** The landing page of the creative, or null. */
    public String getClickThrough() {
        return clickThrough;
    }

    void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public boolean isExcluded() {
        return excluded;
    }

    /**
     * Set by pickVideo from the configuration. An excluded file is never picked and is left out of
     * the ad's media files.
     */
    void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }
}
