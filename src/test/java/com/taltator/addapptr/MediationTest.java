/*
 * Runs AATKit placements end to end against the ad server's rules from AdServerTest. Each test
 * creates a placement by name, attaches a listener that records callbacks into events, starts a
 * load and waits for the first callback. aResumedScreen must run before a placement loads. It sets
 * the app's REMOVEADS preference, so the app creates none of its own placements, and hands AATKit
 * a resumed activity. The first test instead starts the app's RadarView and inspects the banner
 * the app created.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnoto.sdk.RTBBannerView;
import com.tordetor.Forecast_Now.ForecastNowApp;
import com.tordetor.Forecast_Now.RadarView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServerTest;

/** The placements, as the app creates and uses them, loading through the ad server's rules. */
public class MediationTest extends AdServerTest {
    /** What the placement's listener heard, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * Shared by the sticky banner tests; it records the four placement callbacks as words.
     */
    private final StickyBannerPlacementListener bannerListener = new StickyBannerPlacementListener() {
        public void onPauseForAd(Placement placement) { events.add("pause"); }
        public void onResumeAfterAd(Placement placement) { events.add("resume"); }
        public void onHaveAd(Placement placement) { events.add("have ad"); }
        public void onNoAd(Placement placement) { events.add("no ad"); }
    };

    /** A resumed screen of the app, which shows no ads of its own (they were removed). */
    private static void aResumedScreen() {
        // With REMOVEADS true the app creates no placement, so only the test's own placement
        // loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("WelcomeView", 0).edit().putBoolean("REMOVEADS", true).commit();
        // The activity is set up and handed to AATKit as resumed before any placement is created.
        AATKit.onActivityResume(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The innermost view of the placement's banner. */
    private static View shownNetwork(View placementView) {
        View view = placementView;
        // Follows the first child at each level until it reaches a view that is not a group, or a
        // group with no children.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)
            view = ((ViewGroup) view).getChildAt(0);
        return view;
    }

    @Test
    public void theAppsBannerShowsTheFirstNetworkWithAnAd() throws Exception {
        Robolectric.buildActivity(RadarView.class, new Intent().putExtras(new Bundle())).setup();
        ForecastNowApp app = ForecastNowApp.getInstance();
        waitFor(() -> app.getBannerIfAvailable() != null);

        // The ad server's rules put Gravite RTB first: its banner shows the RTB bid.
        View view = app.getBannerIfAvailable().getPlacementView();
        // The walk stops at the first RTBBannerView even if that view has children of its own.
        while (!(view instanceof RTBBannerView) && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)
            view = ((ViewGroup) view).getChildAt(0);
        assertTrue(view instanceof RTBBannerView);
    }

    @Test
    public void theInterstitialShowsWithItsRewardBetweenPauseAndResume() throws Exception {
        aResumedScreen();
        FullscreenPlacement interstitial = AATKit.createFullscreenPlacement("InterstitialPlacement");
        interstitial.setListener(new FullscreenPlacementListener() {
            public void onPauseForAd(Placement placement) { events.add("pause"); }
            public void onResumeAfterAd(Placement placement) { events.add("resume"); }
            public void onHaveAd(Placement placement) { events.add("have ad"); }
            public void onNoAd(Placement placement) { events.add("no ad"); }
            public void onUserEarnedIncentive(Placement placement, AATKitReward reward) { events.add("reward " + reward.getName() + " " + reward.getValue()); }
        });
        // A single reload, followed by waiting for its first callback.
        interstitial.reload();
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("have ad"), events);

        events.clear();
        interstitial.show();
        // show() reports the pause, the reward and the resume synchronously. Afterwards the
        // placement has no ad, so it needs another load before it can show again.
        assertEquals(List.of("pause", "reward coins 10", "resume"), events);
        assertEquals(false, interstitial.hasAd());
    }

    @Test
    public void aPlacementWhoseNetworksHaveNoAdReportsNoAd() throws Exception {
        aResumedScreen();
        StickyBannerPlacement banner = AATKit.createStickyBannerPlacement("NoFillPlacement", BannerPlacementSize.Banner320x50);
        banner.setListener(bannerListener);
        // The placement's networks have no ad, so the first callback heard is "no ad".
        banner.startAutoReload();
        waitFor(() -> !events.isEmpty());

        assertEquals(List.of("no ad"), events);
    }

    @Test
    public void anAutoLoadBannerShowsTheFirstNetworkWithAnAdAfterThoseWithout() throws Exception {
        aResumedScreen();
        // The auto-load banner takes a BannerSize, where the sticky banners take a
        // BannerPlacementSize.
        AutoLoadBannerPlacement banner = AATKit.createAutoLoadBannerPlacement("FallbackPlacement", BannerSize.Banner320x50);
        banner.setListener(new AutoLoadBannerPlacementListener() {
            public void onPauseForAd(Placement placement) { }
            public void onResumeAfterAd(Placement placement) { }
            public void onHaveAd(Placement placement) { events.add("have ad"); }
            public void onNoAd(Placement placement) { events.add("no ad"); }
        });
        banner.startAutoReload();
        waitFor(() -> !events.isEmpty());

        // Kidoz takes multi-size banners only and ironSource has no ad: Display.io's shows.
        assertEquals(List.of("have ad"), events);
        // The innermost view's text names the network that filled the banner.
        assertEquals("Display.io", ((TextView) shownNetwork(banner.getPlacementView())).getText().toString());
    }

    @Test
    public void aNativePlacementHandsOverTheLoadedNativeAd() throws Exception {
        aResumedScreen();
        NativeAdPlacement placement = AATKit.createNativeAdPlacement("NativePlacement");
        placement.setListener(new NativeAdPlacementListener() {
            public void onHaveAd(Placement placement) { events.add("have ad"); }
            public void onNoAd(Placement placement) { events.add("no ad"); }
        });
        placement.reload();
        waitFor(() -> !events.isEmpty());

        assertEquals(List.of("have ad"), events);
        assertNotNull(placement.getNativeAd());
        assertEquals("creativeId:applovin-native-1", placement.getNativeAd().getAdditionalInfo());
    }

    @Test
    public void freshCachedRulesAreUsedWithoutAskingTheServer() throws Exception {
        // The server has no rules for CachedPlacement: only the cache names its network.
        RuntimeEnvironment.getApplication().getSharedPreferences("aatkit", Context.MODE_PRIVATE).edit()
                .putString("aatkit_cached_rules_", "{\"CachedPlacement\": [{\"network\": \"DISPLAYIO\", \"format\": \"banner\", "
                        + "\"key\": \"dio-app:7001\", \"extraInfo\": null, \"priority\": 1, \"percentage\": 100}]}")
                .putString("aatkit_cached_rules_protocol_", "27")
                .putString("aatkit_cached_rules_timestamp_", String.valueOf(System.currentTimeMillis())).commit();
        AATKit.init(new AATKitConfiguration(RuntimeEnvironment.getApplication()));
        aResumedScreen();

        StickyBannerPlacement banner = AATKit.createStickyBannerPlacement("CachedPlacement", BannerPlacementSize.Banner320x50);
        banner.setListener(bannerListener);
        banner.startAutoReload();
        waitFor(() -> !events.isEmpty());

        // The only network named for this placement comes from the cache, so "have ad" shows the
        // cached rules were used.
        assertEquals(List.of("have ad"), events);
    }
}
