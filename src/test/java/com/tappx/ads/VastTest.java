/*
 * Tests the VAST wrapper parser, the video interstitial and the placeholder ad through their
 * public calls. Documents come from the ad server that AdServerTest runs and are fetched under
 * BASE by document(). Error reports from the parser land in server.vastErrors; setup clears that
 * list and errorsReported polls it. The wrapper tests follow the chain wrapper-1, wrapper-2,
 * inline-1 and check that every level's trackers are collected, innermost first.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import adserver.AdServerTest;

/** The VAST wrapper parser, the video interstitial and the placeholder ad, through their public calls. */
public class VastTest extends AdServerTest {
    private static final String BASE = "https://vast.adserver.example/";
    private Activity activity;

    @Before
    public void aScreen() {
        // Clearing here makes the counts that errorsReported waits for start at zero in every
        // test.
        server.vastErrors.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private VastWrapperParser parser() {
        // Both the parser and its resolver get the default configuration.
        return new VastWrapperParser(activity, VastConfig.defaults(), new VastAdResolver(activity, VastConfig.defaults()));
    }

    private static String document(String name) throws IOException {
        HttpURLConnection connection = HttpConnections.open(BASE + "vast/" + name + ".xml");
        // try-with-resources closes the stream once the whole document has been read as a string.
        try (InputStream in = connection.getInputStream()) {
            return StreamUtils.readString(in);
        }
    }

    private List<String> errorsReported(int count) throws InterruptedException {
        // Waits up to 250 times 20 ms, five seconds. The list is returned even if fewer reports
        // arrived, so the assertion shows what did arrive.
        for (int i = 0; i < 250 && server.vastErrors.size() < count; i++)
            Thread.sleep(20);
        return server.vastErrors;
    }

    @Test
    public void aTwoLevelWrapperChainGivesTheInlineAdWithTheWrappersTrackers() throws Exception {
        VideoAd ad = parser().parseAd(document("wrapper-1"), new ArrayList<>());

        VideoTrack video = ad.getVideo(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals("https://cdn.adserver.example/video/inline-1.mp4", video.getUrl());
        assertEquals(List.of(BASE + "impression?creative=inline-1", BASE + "impression?creative=wrapper-2", BASE + "impression?creative=wrapper-1"), ad.getTrackers());
        assertEquals(List.of(BASE + "track?doc=inline-1", BASE + "track?doc=wrapper-2", BASE + "track?doc=wrapper-1"), video.getTrackingUrls());
        assertEquals(List.of(BASE + "click?doc=inline-1", BASE + "click?doc=wrapper-2", BASE + "click?doc=wrapper-1"), video.getClickUrls());
        // Trackers come from every level, but the advertiser URL comes only from the inline
        // document.
        assertEquals(List.of("https://advertiser.example/inline-1"), ad.getUrls());
    }

    @Test
    public void aMissingNextDocumentOrTooDeepAChainReportsTheErrorCode() throws Exception {
        // A wrapper whose next document is missing gives no ad, and its error is reported as the
        // document name followed by 301.
        assertNull(parser().parseAd(document("wrapper-missing"), new ArrayList<>()));
        assertEquals(List.of("wrapper-missing 301"), errorsReported(1));

        server.vastErrors.clear();
        VastWrapperParser parser = parser();
        // With one redirect allowed, the two wrapper hops are too many. No ad is returned and 302
        // is reported for both wrappers, in no fixed order, hence contains().
        parser.setMaxRedirects(1);
        assertNull(parser.parseAd(document("wrapper-1"), new ArrayList<>()));
        List<String> errors = errorsReported(2);
        assertTrue(errors.contains("wrapper-1 302"));
        assertTrue(errors.contains("wrapper-2 302"));
    }

    @Test
    public void theInterstitialPlaysItsVideoAndShowsTheCloseButtonWhenItEndsOrFails() {
        List<String> heard = new ArrayList<>();
        AdViewBase.Listener listener = new AdViewBase.Listener() {
            public void onVideoCompleted(boolean completed) { heard.add("completed"); }
            public void onVideoError(boolean recoverable) { heard.add("error"); }
            public void onFinish() { heard.add("finish"); }
        };
        // One run ends the video normally and one ends it with an error; both must reveal the
        // close button.
        for (boolean fails : new boolean[] {false, true}) {
            Bundle data = new Bundle();
            data.putString("video_url", "https://cdn.adserver.example/video/inline-1.mp4");
            VideoInterstitial interstitial = new VideoInterstitial(activity, data, new Bundle(), listener);
            interstitial.show();
            VideoView video = interstitial.getVideoView();
            ShadowVideoView shadow = shadowOf(video);
            assertEquals("https://cdn.adserver.example/video/inline-1.mp4", shadow.getVideoPath());
            assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
            // The close button is the layout's second child and stays hidden while the video
            // plays.
            View close = interstitial.getLayout().getChildAt(1);
            assertEquals(View.GONE, close.getVisibility());

            if (fails)
                shadow.getOnErrorListener().onError(null, 1, 0);
            else
                shadow.getOnCompletionListener().onCompletion(null);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
        }
        // Each run reports its own event, and the close click then reports finish.
        assertEquals(List.of("completed", "finish", "error", "finish"), heard);
    }

    @Test
    public void thePlaceholderAdReportsAFailedLoad() {
        List<FullscreenAd> failed = new ArrayList<>();
        PlaceholderAd ad = new PlaceholderAd();
        // Loading the placeholder ad hands the ad itself to the failure callback, once.
        ad.loadAd(activity, null, failed::add);
        assertEquals(List.of(ad), failed);
    }
}
