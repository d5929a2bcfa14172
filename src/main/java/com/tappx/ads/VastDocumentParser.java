/*
 * Walks a VAST XML string once with a pull parser, from the VAST root through each Ad's children
 * down to Creatives and Linear, skipping every element it does not read. Each ad child becomes a
 * VastAd holding a VastWrapper of collected URLs, extensions and media files. Results gather in
 * fields, so getAds and getErrorTracker are read after parse, and a second parse adds to the same
 * list.
 */
package com.tappx.ads;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a VAST document into its ads (InLine or Wrapper) with their impression, error and
 * VASTAdTagURI URLs, extensions, and each Linear creative's media files with its tracking, click
 * and landing URLs; and the document's own error URL, for a document without ads.
 */
public final class VastDocumentParser {
    private final List<VastAd> ads = new ArrayList<>();
    private ErrorTracker errorTracker;

    /**
     * Throws when the input is not XML or its root is not VAST; the loop ends at the root's
     * END_TAG, where nextTag returns END_TAG.
     */
    public void parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "VAST");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("Ad")) {
                parseAd(parser);
            } else if (parser.getName().equals("Error")) {
                // A later root Error replaces an earlier one; nextText leaves the parser on the
                // element's END_TAG, ready for the next nextTag.
                errorTracker = new ErrorTracker(parser.nextText().trim());
            } else {
                skip(parser);
            }
        }
    }

    public List<VastAd> getAds() {
        return ads;
    }

    /** The document's own error URL, or null. */
    public ErrorTracker getErrorTracker() {
        return errorTracker;
    }

    /**
     * Entered on the Ad start tag; each child becomes its own VastAd typed by its element name, so
     * an unknown child still yields an ad whose getWrapper and getInline both return null.
     */
    private void parseAd(XmlPullParser parser) throws Exception {
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String type = parser.getName();
            VastWrapper content = new VastWrapper();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                switch (parser.getName()) {
                    case "Impression":
                        content.trackers.add(parser.nextText().trim());
                        break;
                    case "Error":
                        content.errorTrackers.add(new ErrorTracker(parser.nextText().trim()));
                        break;
                    case "VASTAdTagURI":
                        content.adTagUri = parser.nextText().trim();
                        break;
                    case "Creatives":
                        parseCreatives(parser, content);
                        break;
                    case "Extensions":
                        // Every child of Extensions, whatever its name, becomes an extension with
                        // its type attribute, or null when absent, and its trimmed text.
                        while (parser.nextTag() == XmlPullParser.START_TAG)
                            content.extensions.add(new VastExtension(parser.getAttributeValue(null, "type"), parser.nextText().trim()));
                        break;
                    default:
                        skip(parser);
                }
            }
            ads.add(new VastAd(type, content));
        }
    }

    /** Each Linear creative: its media files, or one without a video that holds its URLs. */
    private void parseCreatives(XmlPullParser parser, VastWrapper content) throws Exception {
        // The outer loop visits each Creative and the inner one that Creative's children, so only
        // a Linear directly inside a Creative is read.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if (!parser.getName().equals("Linear")) {
                    skip(parser);
                    continue;
                }
                List<MediaFile> mediaFiles = new ArrayList<>();
                List<String> tracking = new ArrayList<>();
                List<String> clicks = new ArrayList<>();
                String clickThrough = null;
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Children of all three containers are matched by name alone, so a Tracking
                    // inside MediaFiles is still collected; a later ClickThrough replaces an
                    // earlier one.
                    if (name.equals("MediaFiles") || name.equals("TrackingEvents") || name.equals("VideoClicks")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            String child = parser.getName();
                            if (child.equals("MediaFile")) {
                                String type = parser.getAttributeValue(null, "type");
                                // Missing or non-numeric sizes become 0, and a 0x0 file then fits
                                // either orientation in pickVideo, since 0 >= 0.
                                int width = number(parser.getAttributeValue(null, "width"));
                                int height = number(parser.getAttributeValue(null, "height"));
                                mediaFiles.add(new MediaFile(parser.nextText().trim(), type, width, height));
                            } else if (child.equals("Tracking") || child.equals("ClickTracking")) {
                                (child.equals("Tracking") ? tracking : clicks).add(parser.nextText().trim());
                            } else if (child.equals("ClickThrough")) {
                                clickThrough = parser.nextText().trim();
                            } else {
                                skip(parser);
                            }
                        }
                    } else {
                        skip(parser);
                    }
                }
                // A Linear without media files still gets one with a null URL, so its tracking,
                // click and landing URLs reach the ad; pickVideo and VastAdResolver pass over that
                // entry.
                if (mediaFiles.isEmpty())
                    mediaFiles.add(new MediaFile(null, null, 0, 0));
                for (MediaFile mediaFile : mediaFiles) {
                    mediaFile.getTrackingUrls().addAll(tracking);
                    mediaFile.getClickUrls().addAll(clicks);
                    mediaFile.setClickThrough(clickThrough);
                    content.videos.add(mediaFile);
                }
            }
        }
    }

    /**
     * Absent or malformed text gives 0, e.g. " 640 " gives 640 and "640px" gives 0.
     */
    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Called on a START_TAG; counts nesting until the matching END_TAG and stops on it, so the
     * caller's next nextTag reaches the following sibling.
     */
    private static void skip(XmlPullParser parser) throws Exception {
        for (int depth = 1; depth > 0; ) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
        }
    }
}
