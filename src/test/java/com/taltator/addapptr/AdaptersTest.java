/*
 * Drives single network adapters directly, outside any placement, against the ad server that
 * AdServerTest runs. Each test loads an adapter with a hand-built AdConfig and checks the first
 * event its listener reported; fullscreen tests then also check the events that show() produces.
 * Every load goes through the load helper, which clears the shared events list. The order of load,
 * clear and show within a test therefore decides which events an assertion sees. The activity
 * built before each test is the context every load uses.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltator.addapptr.internal.ad.Ad;
import com.taltator.addapptr.internal.ad.banners.IronSourceBanner;
import com.taltator.addapptr.internal.ad.networkhelpers.TappxHelper;
import com.taltator.addapptr.internal.ad.fullscreens.SuperAwesomeFullscreen;
import com.taltator.addapptr.internal.ad.nativeads.AppLovinMaxNativeAd;
import com.taltator.addapptr.internal.ad.rewardedvideos.AdMobRewardedVideo;
import com.taltator.addapptr.internal.ad.RewardedVideoAd;
import com.taltator.addapptr.internal.ad.rewardedvideos.InMobiRewardedVideo;
import com.taltator.addapptr.internal.ad.rewardedvideos.IronSourceRewardedVideo;
import com.taltator.addapptr.internal.ad.rewardedvideos.TappxRewardedVideo;
import com.taltator.addapptr.internal.config.AdConfig;
import com.taltator.addapptr.internal.config.AdFormat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServerTest;

/** The network adapters, each loading through its network's stand-in from the ad server stand-in. */
public class AdaptersTest extends AdServerTest {
    private Activity activity;
    /** What the adapter reported, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * Records each callback as a short word in the shared events list. A reward is written with
     * its name and value, for example "reward coins 10", or as a plain "reward" when the reward is
     * null.
     */
    private final Ad.Listener listener = new Ad.Listener() {
        public void onLoaded(Ad ad) { events.add("loaded"); }
        public void onFailedToLoad(Ad ad, String error) { events.add("failed"); }
        public void onClicked(Ad ad) { events.add("clicked"); }
        public void onPauseForAd(Ad ad) { events.add("pause"); }
        public void onShown(Ad ad) { events.add("shown"); }
        public void onDismissed(Ad ad) { events.add("dismissed"); }
        public void onUserEarnedIncentive(Ad ad, AATKitReward reward) { events.add(reward == null ? "reward" : "reward " + reward.getName() + " " + reward.getValue()); }
        public void onNetworkImpression(Ad ad, AATKitNetworkImpression impression) { events.add("impression"); }
    };

    @Before
    public void aScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads and waits for the answer, at most ten seconds. */
    private String load(Ad ad, AdNetwork network, String key, BannerSize size) throws InterruptedException {
        // The list is cleared first so that events.get(0) is this load's first answer, not a
        // leftover from an earlier load or show.
        events.clear();
        // The config always says BANNER, whatever kind of adapter is loaded. When load returns
        // false, no callback is awaited and the helper returns "nothing".
        if (ad.load(activity, new AdConfig(network, key, null, 100, 1, AdFormat.BANNER), null, listener, size)) {
            // 500 rounds of 20 ms give the ten second cap. Each round first runs what is queued on
            // the main looper, so callbacks posted there can reach the listener.
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        // Only the first event is returned; any later ones stay in the list.
        return events.isEmpty() ? "nothing" : events.get(0);
    }

    @Test
    public void aBannerShowsItsNetworksAdWhenTheServerHasOne() throws Exception {
        IronSourceBanner banner = new IronSourceBanner();
        assertEquals("loaded", load(banner, AdNetwork.IRONSOURCENEW, "iron-app:banner-fill", BannerSize.Banner320x50));
        // The network's own view is the first child of the banner view, and its text names the
        // network that filled it.
        View ad = banner.getBannerView().getChildAt(0);
        assertEquals("ironSource", ((TextView) ad).getText().toString());
        banner.unload();

        // A fresh adapter, given a key whose server answer has no ad, must report a failure
        // instead.
        assertEquals("failed", load(new IronSourceBanner(), AdNetwork.IRONSOURCENEW, "iron-app:banner-empty", BannerSize.Banner320x50));
    }

    @Test
    public void aFullscreenAdLoadsAndShows() throws Exception {
        SuperAwesomeFullscreen interstitial = new SuperAwesomeFullscreen();
        assertEquals("loaded", load(interstitial, AdNetwork.SUPERAWESOME, "5001", null));
        // Clearing after the load leaves only what show() reports. No looper is run between show()
        // and the assertion, so these events must arrive synchronously.
        events.clear();
        interstitial.show();
        assertEquals(List.of("pause", "shown"), events);
        interstitial.unload();

        assertEquals("failed", load(new SuperAwesomeFullscreen(), AdNetwork.SUPERAWESOME, "5002", null));
    }

    @Test
    public void aRewardedAdReportsItsRewardAndTheDismissal() throws Exception {
        AdMobRewardedVideo rewarded = new AdMobRewardedVideo();
        assertEquals("loaded", load(rewarded, AdNetwork.ADMOB, "ca-app-pub-1111111111111111~1:ca-app-pub-1111111111111111/2222222222", null));
        events.clear();
        rewarded.show();
        // For a rewarded ad, the impression and the reward both come between being shown and being
        // dismissed.
        assertEquals(List.of("pause", "shown", "impression", "reward coins 10", "dismissed"), events);

        assertEquals("failed", load(new AdMobRewardedVideo(), AdNetwork.ADMOB, "app:ca-app-pub-1111111111111111/9999999999", null));
    }

    @Test
    public void rewardedAdsOfInMobiTappxAndIronSourceReportTheDismissal() throws Exception {
        // Each row holds the adapter, its network and its key; the loop casts them back in that
        // order.
        Object[][] ads = {{new InMobiRewardedVideo(), AdNetwork.INMOBI, "x:inmobi-app:1500000001"},
                {new TappxRewardedVideo(), AdNetwork.TAPPX, "pub-tappx-fill"},
                {new IronSourceRewardedVideo(), AdNetwork.IRONSOURCENEW, "iron-app:rewarded-fill"}};
        // Tappx keeps the first app key of the process; this one starts as a new process would.
        ReflectionHelpers.setField(TappxHelper.INSTANCE, "appKeyInUse", null);
        for (Object[] ad : ads) {
            RewardedVideoAd rewarded = (RewardedVideoAd) ad[0];
            assertEquals("loaded", load(rewarded, (AdNetwork) ad[1], (String) ad[2], null));
            events.clear();
            rewarded.show();
            // The message names the network and the full event list, so a failure shows which
            // adapter broke. Only the last event is checked to be the dismissal.
            assertEquals(ad[1] + " " + events, "dismissed", events.get(events.size() - 1));
            // Each adapter is unloaded before the next row loads.
            rewarded.unload();
        }
    }

    @Test
    public void aNativeAdLoadsItsParts() throws Exception {
        AppLovinMaxNativeAd nativeAd = new AppLovinMaxNativeAd();
        assertEquals("loaded", load(nativeAd, AdNetwork.APPLOVINMAX, "sdk-key:applovin-native", null));
        // The loaded native ad carries the creative id from the server's answer.
        assertEquals("creativeId:applovin-native-1", nativeAd.getAdditionalInfo());

        assertEquals("failed", load(new AppLovinMaxNativeAd(), AdNetwork.APPLOVINMAX, "sdk-key:applovin-none", null));
    }

    @Test
    public void aMalformedKeyFailsTheLoad() throws Exception {
        // This key still passes load(), which returns true, and the failure then arrives through
        // the listener.
        assertEquals("failed", load(new InMobiRewardedVideo(), AdNetwork.INMOBI, "1500000001", null));
        // A key whose numeric part is not a number makes load() itself return false, so no
        // callback is needed.
        assertFalse(new InMobiRewardedVideo().load(activity, new AdConfig(AdNetwork.INMOBI, "x:app:not-a-number", null, 100, 1, AdFormat.REWARDED), null, listener, null));
    }
}
