package com.tappx.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * A VAST Wrapper: the URI of the next document, and the trackers, error URLs, extensions and
 * creatives (with their tracking and click URLs) it adds to the ad it wraps.
 */
public final class VastWrapper {
    /**
     * Null for an InLine ad or for a Wrapper without VASTAdTagURI.
     */
    String adTagUri;
    /**
     * These are package-private so the parser fills them directly; the getters return the same
     * live lists.
     */
    final List<String> trackers = new ArrayList<>();
    final List<ErrorTracker> errorTrackers = new ArrayList<>();
    final List<VastExtension> extensions = new ArrayList<>();
    final List<MediaFile> videos = new ArrayList<>();

    public String getAdTagUri() {
        return adTagUri;
    }

    /** The impression URLs. */
    public List<String> getTrackers() {
        return trackers;
    }

    public List<ErrorTracker> getErrorTrackers() {
        return errorTrackers;
    }

    public List<VastExtension> getExtensions() {
        return extensions;
    }

    public List<MediaFile> getVideos() {
        return videos;
    }
}
