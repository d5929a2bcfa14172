/*
 * Drives the native and fullscreen formats against the AdServer that AdServerTest starts.
 * loadNative requests a native ad for a placement and pumps the main looper until its delegate
 * records either "loaded" with the creative id or "failed" in events. The fullscreen test loads a
 * bid and shows it. It then builds the RTBFullscreenActivity from the intent that the show
 * started, because Robolectric records started intents instead of launching them.
 */
package com.melnoto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import adserver.AdServerTest;

/** RTB native and fullscreen ads, from the ad server stand-in. */
public class RTBNativeAndFullscreenTest extends AdServerTest {
    private Activity activity;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list and
     * compares it as a whole.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void aScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RTBNativeAd loadNative(int placementId) throws Exception {
        // A one-slot array lets the anonymous delegate hand the ad back; it stays null when the
        // load fails.
        RTBNativeAd[] loaded = new RTBNativeAd[1];
        new RTBNativeAdLoader(activity, new RTBNativeAdLoadDelegate() {
            public void nativeAdDidReceiveAd(RTBNativeAd nativeAd, RTBBidInfo info, String networkName) {
                loaded[0] = nativeAd;
                events.add("loaded " + info.getCreativeId());
            }

            public void nativeAdDidFailToReceiveAd(String reason, String networkName) { events.add("failed"); }
        }).load(new RTBNativeAdRequestConfiguration(placementId, "com.tordetor.Forecast_Now"));
        waitFor(() -> !events.isEmpty());
        return loaded[0];
    }

    @Test
    public void aNativeAdHasTheBidsPartsAndCountsOneImpression() throws Exception {
        RTBNativeAd nativeAd = loadNative(4712);
        assertEquals(List.of("loaded gravite-native-1"), events);
        assertEquals("Gravite weather gear", nativeAd.getTitle());
        assertEquals("Shop now", nativeAd.getCallToAction());
        assertEquals("https://rtb.adserver.example/icon/gravite-native-1.png", nativeAd.getIconUrl());
        assertEquals("Gravite", nativeAd.getSponsered());

        FrameLayout layout = new FrameLayout(activity);
        // Tracked twice on the same view to check that only one impression reaches the server.
        nativeAd.trackImpression(layout);
        nativeAd.trackImpression(layout);
        waitFor(() -> server.impressions.containsKey("gravite-native-1"));
        // Leaves time for a second report to arrive before the count is checked.
        Thread.sleep(200);
        assertEquals(1, (int) server.impressions.get("gravite-native-1"));
    }

    @Test
    public void anUnknownNativePlacementReportsTheFailure() throws Exception {
        loadNative(999);
        assertEquals(List.of("failed"), events);
    }

    @Test
    public void aFullscreenAdShowsItsCloseButtonAfterTheDelayAndTellsOfTheClose() throws Exception {
        // Holds the bid, since the delegate is an anonymous class.
        RTBFullscreenBid[] bid = new RTBFullscreenBid[1];
        RTBFullscreenAdProvider.INSTANCE.loadFullscreenAd(activity, new RTBFullscreenRequestConfiguration(4713, "com.tordetor.Forecast_Now"),
                new RTBFullscreenAdLoadDelegate() {
                    public void fullscreenAdDidReceiveAd(RTBFullscreenBid received) { bid[0] = received; }
                    public void fullscreenAdDidFailToReceiveAd(String errorMessage) { events.add("failed"); }
                });
        waitFor(() -> bid[0] != null);
        RTBFullscreenAdProvider.INSTANCE.showFullscreenAd(activity, bid[0], new RTBFullscreenAdInteractionDelegate() {
            public void fullscreenAdDidShow() { events.add("shown"); }
            public void fullscreenAdDidRecordClick() { events.add("click"); }
            public void fullscreenAdDidClose() { events.add("closed"); }
        }, false);
        // Building the activity from the started intent does what the system would do when it
        // launches the ad.
        Intent started = shadowOf(activity).getNextStartedActivity();
        RTBFullscreenActivity fullscreen = Robolectric.buildActivity(RTBFullscreenActivity.class, started).setup().get();

        View close = fullscreen.getCloseButton();
        // The button is hidden at first, so the ad cannot be closed before the delay.
        assertEquals(View.GONE, close.getVisibility());
        // The bid's close button delay is one second.
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        // The click finishes the activity, and the delegate sees only shown and closed, with no
        // click.
        assertTrue(fullscreen.isFinishing());
        assertEquals(List.of("shown", "closed"), events);
    }
}
