package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A wrapper parser for an XML VAST advertisement.
 */
class VastWrapperParser extends VastParserBase {

    /**
     * The current depth of wrappers.
     */
    private int wrapperDepth;

    /**
     * The maximum allowed level of wrapper resolutions before it aborts.
     */
    private int maxRedirects = 5;

    /**
     * The resolver for wrapped advertisements.
     */
    private final VastAdResolver resolver;

	/**
     * Create a new parser for handling wrapped advertisements.
     *
     * The method that should be used is {@code parseAd()} with the XML document that
     * contains the wrapped advertisement.
     *
     * @param context The current activity context
     * @param configuration The configuration to use when handling the resolved wrapped advertisement
     * @param resolver Resolver for additional wrapped advertisements
     */
    VastWrapperParser(Context context, VastConfig configuration, VastAdResolver resolver) {
        super(context, configuration);
        // For each ad the resolver is tried first, and the wrapper is followed only when it yields
        // nothing.
        this.resolver = resolver;
    }

    /**
     * Follow the URL chain to get the next XML document to parse.
     *
     * This method initiates a new {@code HttpURLConnection} for the
     * next URL and gets its body converted to a String.
     *
     * @param vastUrl The URL to the next redirect
     * @return The XML contents of the redirected ad, or null in case it exceeded the wrapper depth
     * @throws IOException If any connection issues raise during the redirect process
     */
    private String loadUrl(String vastUrl) throws IOException {
        String vastResponse = null;

        // Depth limit: with the default of 5, the sixth nested load returns null without a
        // request. The count is never decremented, so it caps all loads made by this parser
        // instance.
        if (wrapperDepth >= maxRedirects) return null;
        // Counted before connecting, so a failed request still uses up one redirect.
        ++wrapperDepth;

        HttpURLConnection conn = null;
        BufferedInputStream in = null;

        try {
            conn = HttpConnections.open(vastUrl);
            in = new BufferedInputStream(conn.getInputStream());
            vastResponse = StreamUtils.readString(in);

        } finally {
            // Close errors are swallowed so they cannot replace an exception from the read; the
            // connection is disconnected either way.
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }

        return vastResponse;
    }

	/**
     * Parse the VAST document, resolving the wrapper hierarchy first
     * and returning the ad unit that comes from it.
     *
     * @param vastResponse Contents of the wrapper VAST document
     * @return An ad unit from the chain of wrappers, null if something fails
     */
    VideoAd parseAd(String vastResponse, List<ErrorTracker> errorTrackers) {
        // A new document parser per call, so recursive calls share no parse state.
        VastDocumentParser vastDocumentParser = new VastDocumentParser();

        try {
            // Any parse failure reports XML_PARSING_ERROR to the given trackers and yields null.
            vastDocumentParser.parse(vastResponse);
        } catch (Exception e) {
            AdLog.error("Parse failed", e);
            ErrorTracker.report(errorTrackers, VastErrorCode.XML_PARSING_ERROR, null, null, context);
            return null;
        }

        boolean reCheckAd = false;

        List<VastAd> vastAds = vastDocumentParser.getAds();
        // A document with no ads but its own error tracker ends here after reporting. With no ads
        // and no tracker the loop does not run and null is returned without a report.
        if (handleEmptyWrapper(vastAds, vastDocumentParser, context)) return null;

        // If the resolver gives no ad, try with the wrapper
        for (VastAd vastAd : vastAds) {
            // Ads of unsupported types are skipped entirely.
            if (!isSupportedType(vastAd.getType())) continue;

            VideoAd ad = resolver.resolve(errorTrackers, vastAd);
            // A resolved ad without media files is skipped, not followed as a wrapper;
            // XML_PARSING_ERROR is reported once, and only if no later ad succeeds.
            if (ad != null && ad.getMediaFiles().isEmpty()) {
                reCheckAd = true;
                continue;
            }
            else if (ad != null) return ad;

            // Reached only when the resolver gave null; the first non-null result from either path
            // wins.
            ad = parseWrapper(errorTrackers, vastAd);
            if (ad != null) return ad;
        }

        if (reCheckAd) ErrorTracker.report(errorTrackers, VastErrorCode.XML_PARSING_ERROR, null, null, context);
        return null;
    }

    private VideoAd parseWrapper(List<ErrorTracker> errorTrackers, VastAd vastAd) {
        VastWrapper vastWrapper = vastAd.getWrapper();
        if (vastWrapper == null) return null;

        // Copied so the caller's list is not changed; outer trackers come first, then this
        // wrapper's.
        List<ErrorTracker> mergedErrorTrackers = new ArrayList<ErrorTracker>(errorTrackers);
        mergedErrorTrackers.addAll(vastWrapper.getErrorTrackers());

        String wrappedVast = loadWrappedVast(vastWrapper, mergedErrorTrackers);
        if (wrappedVast == null) return null;

        // Recursive step: the loaded document is parsed with the merged trackers, so failures
        // deeper in the chain also notify this wrapper's trackers. Depth is bounded by the limit
        // in loadUrl.
        VideoAd ad = parseAd(wrappedVast, mergedErrorTrackers);
        if (ad == null) return null;

        // Added after the inner ad resolves, so each wrapper level appends its own trackers on the
        // way back out.
        ad.addTrackers(vastWrapper.getTrackers());

        // This iterates over VastWrapper extensions
        for (VastExtension extension : vastWrapper.getExtensions()) applyExtension(extension, ad);

        applyWrapper(vastWrapper, ad);

        List<MediaFile> vastWrapperVideoList = vastWrapper.getVideos();

        // If the inner ad has no videos, landscape and portrait are picked from the wrapper's
        // list. Otherwise the wrapper's tracking and click URLs are appended to the existing
        // tracks.
        if (!ad.hasVideos()) {
            ad.setVideos(pickVideo(vastWrapperVideoList, Orientation.LANDSCAPE),
                    pickVideo(vastWrapperVideoList, Orientation.PORTRAIT)
            );
        } else {
            VideoTrack landscapeVideo = ad.getVideo(Configuration.ORIENTATION_LANDSCAPE);
            VideoTrack portraitVideo = ad.getVideo(Configuration.ORIENTATION_PORTRAIT);

            // URLs are merged only when both orientations exist; if either is missing nothing is
            // added, and excluded media files are always skipped.
            if (landscapeVideo != null && portraitVideo != null) {
                for (MediaFile video : vastWrapperVideoList) {
                    if (video.isExcluded()) continue;

                    landscapeVideo.addTrackingUrls(video.getTrackingUrls());
                    landscapeVideo.addClickUrls(video.getClickUrls());

                    portraitVideo.addTrackingUrls(video.getTrackingUrls());
                    portraitVideo.addClickUrls(video.getClickUrls());
                }
            }
        }

        // Falls back to a URL from the wrapper's media files only when the ad has none.
        if (ad.getUrls().isEmpty()) ad.addUrl(extractUrl(vastWrapperVideoList));
        return ad;
    }

    /**
     * Load the next VAST document from the ad tag URI of the specified wrapper.
     *
     * @param vastWrapper The parent VastWrapper
     * @param mergedErrorTrackers Error trackers to notify when the redirect fails
     * @return The XML contents of the wrapped document, null otherwise
     */
    private String loadWrappedVast(VastWrapper vastWrapper, List<ErrorTracker> mergedErrorTrackers) {
        String childVastAdURI = vastWrapper.getAdTagUri();
        // Without an ad tag URI the wrapper cannot be followed.
        if (childVastAdURI == null) return null;

        String result = null;

        try {
            result = loadUrl(childVastAdURI);
            // The depth limit stops the chain: loadUrl gives null, and the trackers hear why.
            if (result == null) {
                ErrorTracker.report(mergedErrorTrackers, VastErrorCode.WRAPPER_LIMIT_REACHED, null, null, context);
            }
        } catch (Exception e) {
            AdLog.error("Invalid redirect", e);

            // Any load failure reports WRAPPER_TIMEOUT whatever its cause.
            if (!mergedErrorTrackers.isEmpty()) {
                ErrorTracker.report(mergedErrorTrackers, VastErrorCode.WRAPPER_TIMEOUT, null, null, context);
            }
        }
        return result;
    }

    void setMaxRedirects(int maxRedirects) {
        // Negative values are ignored; 0 blocks every redirect, since the check runs before the
        // first load.
        if (maxRedirects < 0) return;
        this.maxRedirects = maxRedirects;
    }

    /**
     * @param vastAds The list of ads found in the VAST XML document
     * @param vastDocumentParser VastDocumentParser
     * @param context The current activity context
     * @return {@code true} when is an empty wrapper
     */
    private boolean handleEmptyWrapper(List<VastAd> vastAds, VastDocumentParser vastDocumentParser, Context context) {
        if (vastAds.isEmpty() && vastDocumentParser.getErrorTracker() != null) {
            // At depth 0, the top document, an empty response reports UNDEFINED_ERROR; after any
            // redirect it reports NO_AD_AFTER_WRAPPER. Only the document's own tracker is
            // notified, not the caller's list.
            VastErrorCode type = wrapperDepth > 0 ? VastErrorCode.NO_AD_AFTER_WRAPPER : VastErrorCode.UNDEFINED_ERROR;
            ErrorTracker.report(Collections.singletonList(vastDocumentParser.getErrorTracker()), type, null, null, context);
            return true;
        }

        return false;
    }
}
