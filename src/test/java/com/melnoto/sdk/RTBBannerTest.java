/*
 * Drives RTBBannerAdProvider against the AdServer that AdServerTest starts, checking bids, the
 * rendered creative, the bid request's parameters and click handling. The two delegates record
 * each callback as a short word in events, and the bid delegate also keeps the bid, so tests read
 * outcomes in the order they happened. load asks for a 300x250 banner and pumps the main looper
 * until the first event. show puts the banner's view on screen and digs out the WebView that the
 * creative loads into; the click test then drives that WebView through its WebViewClient.
 */
package com.melnoto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import adserver.AdServerTest;

/** RTB banners through RTBBannerAdProvider, from the ad server stand-in. */
public class RTBBannerTest extends AdServerTest {
    private Activity activity;
    /**
     * Cleared by load, so each load reads only its own first outcome; the click test clears it
     * again after showing.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by bannerAdDidReceiveAd and kept for show and the price checks.
     */
    private RTBBannerBid bid;

    private final RTBBannerAdLoadDelegate loadDelegate = new RTBBannerAdLoadDelegate() {
        public void bannerAdDidReceiveAd(RTBBannerBid bannerBid) { bid = bannerBid; events.add("bid"); }
        public void bannerAdDidFailToReceiveAd(String errorMessage) { events.add("no bid"); }
    };
    private final RTBBannerAdInteractionDelegate interactionDelegate = new RTBBannerAdInteractionDelegate() {
        public void bannerAdDidPauseForAd() { events.add("pause"); }
        public void bannerAdDidResumeAfterAd() { events.add("resume"); }
        public void bannerAdDidRecordClick() { events.add("click"); }
        public void bannerAdDidFailToRender(String error) { events.add("render failed"); }
    };

    @Before
    public void aScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String load(int placementId, RTBBannerRequestConfiguration configuration) throws Exception {
        events.clear();
        RTBBannerAdProvider.INSTANCE.loadBannerAd(activity, RTBBannerSize.Companion.getBanner300x250(), configuration, loadDelegate);
        // waitFor gives up after 500 rounds of 20 ms, so a silent SDK returns "nothing" rather
        // than hanging.
        waitFor(() -> !events.isEmpty());
        return events.isEmpty() ? "nothing" : events.get(0);
    }

    /** The banner's view, shown on the screen, and the WebView its creative renders in. */
    private WebView show(RTBBannerBid bid) throws Exception {
        return show(bid, activity);
    }

    private WebView show(RTBBannerBid bid, Context context) throws Exception {
        View banner = RTBBannerAdProvider.INSTANCE.getBannerView(context, bid, interactionDelegate);
        activity.setContentView(banner);
        waitFor(() -> ((ViewGroup) banner).getChildCount() > 0);
        // The creative's WebView sits two levels down, as the first child of the banner's first
        // child.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        // Waits until the creative HTML has been handed to loadDataWithBaseURL, so the page data
        // can be read.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return webView;
    }

    @Test
    public void aKnownPlacementGetsABidThatRendersWithItsPrice() throws Exception {
        RTBBannerRequestConfiguration configuration = new RTBBannerRequestConfiguration(4711, "com.tordetor.Forecast_Now");
        // The asserts expect the bid's CPM to equal this floor of 2.5, and the rendered page to
        // show that price.
        configuration.setBidFloor(2.5f);
        assertEquals("bid", load(4711, configuration));
        assertEquals(2.5f, bid.getResponse().getPricingCPM(), 0.001);
        assertEquals(300, (int) bid.getResponse().getWidth());

        ShadowWebView.LoadDataWithBaseURL page = shadowOf(show(bid)).getLastLoadDataWithBaseURL();
        // Matches the 300x250 size asked for in load.
        assertTrue(page.data.contains("width:300px;height:250px"));
        assertTrue(page.data.contains("Gravite 2.5 USD"));
    }

    @Test
    public void anUnknownPlacementGetsNoBid() throws Exception {
        // The server has no bid for placement 999, so only the failure delegate fires.
        assertEquals("no bid", load(999, new RTBBannerRequestConfiguration(999, "com.tordetor.Forecast_Now")));
    }

    @Test
    public void theRequestCarriesConsentAndTargetingUnderTheirNames() throws Exception {
        // commit writes the consent strings synchronously, so they are in the default preferences
        // before the request is built.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_TCString", "CP-consent-string").putString("IABUSPrivacy_String", "1YNN").commit();
        RTBBannerRequestConfiguration configuration = new RTBBannerRequestConfiguration(4711, "com.tordetor.Forecast_Now");
        configuration.setSellerId("seller-7");
        configuration.setUserTargeting(new RTBUserTargeting("user-1", RTBGender.FEMALE, List.of("rain", "snow"), 1980));
        load(4711, configuration);

        // The last bid request's parameters, by name, as the server recorded them.
        Map<String, String> request = server.lastBidRequest;
        assertEquals("4711", request.get("placementId"));
        assertEquals("300", request.get("w"));
        assertEquals("CP-consent-string", request.get("gdpr_consent"));
        assertEquals("1YNN", request.get("ccpa"));
        assertEquals("seller-7", request.get("extsellerid"));
        // The keyword list is joined with commas, and FEMALE goes out as "F".
        assertEquals("rain,snow", request.get("extuserkeywords"));
        assertEquals("F", request.get("extusergender"));
        assertEquals("1980", request.get("extuseryob"));
        assertEquals("user-1", request.get("extuserid"));
    }

    @Test
    public void aClickInTheCreativeOpensTheUrlAndIsReported() throws Exception {
        load(4711, new RTBBannerRequestConfiguration(4711, "com.tordetor.Forecast_Now"));
        WebView webView = show(bid);
        // Cleared so the list holds only what the click causes.
        events.clear();

        // Calling the client directly acts as the creative navigating to the landing page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://advertiser.example/landing");
        // Runs the tasks the click posted to the main thread, including the one that starts the
        // browser intent.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://advertiser.example/landing", opened.getDataString());
        // The click is reported first, then the pause for leaving the app.
        assertEquals(List.of("click", "pause"), events);

        // A banner built with the application context opens the URL in a task of its own.
        load(4711, new RTBBannerRequestConfiguration(4711, "com.tordetor.Forecast_Now"));
        webView = show(bid, activity.getApplication());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://advertiser.example/landing");
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context;
        // the mask checks just that bit.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
