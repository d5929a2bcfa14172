package com.tappx.ads;

import android.content.Context;

import java.util.List;

/**
 * What the VAST parsers share: the ad types they take, and how a wrapper's or an inline ad's parts
 * go into a video ad.
 */
abstract class VastParserBase {
    protected final Context context;
    protected final VastConfig configuration;

    VastParserBase(Context context, VastConfig configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    /**
     * Only InLine and Wrapper pass, compared case-sensitively.
     */
    boolean isSupportedType(String type) {
        return VastAd.TYPE_INLINE.equals(type) || VastAd.TYPE_WRAPPER.equals(type);
    }

    void applyExtension(VastExtension extension, VideoAd ad) {
        ad.getExtensions().add(extension);
    }

    /** The wrapper's error URLs hear of the ad's errors too. */
    void applyWrapper(VastWrapper wrapper, VideoAd ad) {
        // Appends, so each wrapper applied adds its URLs after those already held.
        ad.getErrorTrackers().addAll(wrapper.getErrorTrackers());
    }

    /**
     * The playable video that fits the orientation best (wider than high for landscape), else any
     * playable one; null when none plays.
     */
    VideoTrack pickVideo(List<MediaFile> videos, Orientation orientation) {
        MediaFile picked = null;
        for (MediaFile video : videos) {
            // The flag is rewritten on every file the loop reaches.
            video.setExcluded(!configuration.plays(video));
            if (video.isExcluded() || video.getUrl() == null) continue;
            // Square videos fit both orientations. For example, 1280x720 fits landscape and
            // 720x1280 fits portrait.
            boolean fits = orientation == Orientation.LANDSCAPE ? video.getWidth() >= video.getHeight() : video.getHeight() >= video.getWidth();
            // The first playable video is kept as a fallback until one that fits is found.
            if (picked == null || fits)
                picked = video;
            // Stops at the first video that fits.
            if (fits)
                break;
        }
        // The track copies the file's tracking and click URLs.
        return picked == null ? null : new VideoTrack(picked);
    }

    /** The first landing URL among the videos, or null. */
    String extractUrl(List<MediaFile> videos) {
        for (MediaFile video : videos) {
            if (video.getClickThrough() != null)
                return video.getClickThrough();
        }
        return null;
    }
}
