/*
 * Copies a media file's URL and its tracking and click URLs when constructed; addTrackingUrls and
 * addClickUrls then extend only this track.
 */
package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

/** The video an ad plays in one orientation, with its tracking and click URLs. */
public final class VideoTrack {
    private final String url;
    private final List<String> trackingUrls = new ArrayList<>();
    private final List<String> clickUrls = new ArrayList<>();

    /**
     * The lists' contents are copied, so a media file picked for both orientations yields two
     * independent tracks.
     */
    public VideoTrack(MediaFile mediaFile) {
        url = mediaFile.getUrl();
        trackingUrls.addAll(mediaFile.getTrackingUrls());
        clickUrls.addAll(mediaFile.getClickUrls());
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void addTrackingUrls(List<String> urls) {
        trackingUrls.addAll(urls);
    }

    public void addClickUrls(List<String> urls) {
        clickUrls.addAll(urls);
    }
}
