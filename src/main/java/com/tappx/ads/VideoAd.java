/*
 * Collects what a resolved VAST ad plays and reports. The list getters return the live lists, so
 * VastAdResolver adds to them directly, while setVideos stores one track per orientation, either
 * of which may be null.
 */
package com.tappx.ads;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A video ad ready to play: its media files, the video for each orientation, its impression
 * trackers, landing URLs, extensions and error URLs.
 */
public final class VideoAd {
    private final List<MediaFile> mediaFiles = new ArrayList<>();
    private final List<String> trackers = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private final List<VastExtension> extensions = new ArrayList<>();
    private final List<ErrorTracker> errorTrackers = new ArrayList<>();
    private VideoTrack landscape;
    private VideoTrack portrait;

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public List<String> getTrackers() {
        return trackers;
    }

    public void addTrackers(List<String> trackers) {
        this.trackers.addAll(trackers);
    }

    /**
     * True when either orientation has a track; pickVideo returns null for both when no media file
     * plays.
     */
    public boolean hasVideos() {
        return landscape != null || portrait != null;
    }

    public void setVideos(VideoTrack landscape, VideoTrack portrait) {
        this.landscape = landscape;
        this.portrait = portrait;
    }

    /** The video for Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT. */
    public VideoTrack getVideo(int orientation) {
        // Any value other than ORIENTATION_LANDSCAPE, ORIENTATION_UNDEFINED included, gets the
        // portrait track.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? landscape : portrait;
    }

    /** The landing URLs. */
    public List<String> getUrls() {
        return urls;
    }

    /**
     * Null is dropped, so extractUrl's null for creatives without a ClickThrough adds nothing.
     */
    public void addUrl(String url) {
        if (url != null)
            urls.add(url);
    }

    public List<VastExtension> getExtensions() {
        return extensions;
    }

    public List<ErrorTracker> getErrorTrackers() {
        return errorTrackers;
    }
}
