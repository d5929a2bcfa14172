package com.tappx.ads;

import android.content.Context;

import java.util.List;

/** Makes a video ad of an InLine ad; a Wrapper is left to the wrapper parser. */
class VastAdResolver extends VastParserBase {
    VastAdResolver(Context context, VastConfig configuration) {
        super(context, configuration);
    }

    /** The inline ad as a video ad with its playable media files, or null for a wrapper. */
    VideoAd resolve(List<ErrorTracker> errorTrackers, VastAd vastAd) {
        VastWrapper inline = vastAd.getInline();
        // Wrappers and other element types give null.
        if (inline == null) return null;
        VideoAd ad = new VideoAd();
        // pickVideo sets the excluded flags that the loop below reads, so these calls must come
        // first.
        VideoTrack landscape = pickVideo(inline.getVideos(), Orientation.LANDSCAPE);
        VideoTrack portrait = pickVideo(inline.getVideos(), Orientation.PORTRAIT);
        for (MediaFile video : inline.getVideos()) {
            if (!video.isExcluded() && video.getUrl() != null)
                ad.getMediaFiles().add(video);
        }
        ad.setVideos(landscape, portrait);
        ad.addTrackers(inline.getTrackers());
        // Uses the first landing page found among the files, if any.
        ad.addUrl(extractUrl(inline.getVideos()));
        // The wrappers' error URLs join on the way back out of the chain (applyWrapper).
        ad.getErrorTrackers().addAll(inline.getErrorTrackers());
        for (VastExtension extension : inline.getExtensions()) applyExtension(extension, ad);
        return ad;
    }
}
