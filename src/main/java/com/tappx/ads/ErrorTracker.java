/*
 * Holds one VAST error URL; report walks a list of them, filling in the error code's number and
 * the URI-encoded asset URI and playhead, or empty strings when those are null. It then starts one
 * thread named vast-error per URL, so the caller returns at once and no failure reaches it.
 */
package com.tappx.ads;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * A VAST error URL: reporting requests it, off the main thread, with the [ERRORCODE] macro (and
 * [ASSETURI] and [CONTENTPLAYHEAD], where given) filled in.
 */
public final class ErrorTracker {
    private final String url;

    public ErrorTracker(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    static void report(List<ErrorTracker> trackers, VastErrorCode code, String assetUri, String contentPlayhead, Context context) {
        for (ErrorTracker tracker : trackers) {
            String url = tracker.url.replace("[ERRORCODE]", String.valueOf(code.code))
                    .replace("[ASSETURI]", assetUri == null ? "" : Uri.encode(assetUri))
                    .replace("[CONTENTPLAYHEAD]", contentPlayhead == null ? "" : Uri.encode(contentPlayhead));
            new Thread(() -> {
                try {
                    HttpURLConnection connection = HttpConnections.open(url);
                    // Reading the response code sends the request; the body is never read, and any
                    // exception is only logged.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    AdLog.error("Error report failed: " + url, e);
                }
            }, "vast-error").start();
        }
    }
}
