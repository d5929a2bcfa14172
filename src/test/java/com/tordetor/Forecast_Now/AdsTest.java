/*
 * Checks which AATKit placements ForecastNowApp creates when RadarView starts, based on the
 * WelcomeView preferences for the number of app opens and for removed ads. startFirstActivity
 * writes both preferences, builds the screen, runs the main looper and returns the app. The app's
 * private placement fields are then read by reflection.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ForecastNowApp startFirstActivity(int timesOpened, boolean removeAds) {
        // Both values are committed before the screen is built, so the app reads them at startup.
        RuntimeEnvironment.getApplication().getSharedPreferences("WelcomeView", 0).edit()
                .putInt("TIMESOPENED", timesOpened).putBoolean("REMOVEADS", removeAds).commit();
        Robolectric.buildActivity(RadarView.class, new Intent().putExtras(new android.os.Bundle())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ForecastNowApp.getInstance();
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void firstStartCreatesTheBannerAndNoAdMeansNothingToShow() {
        ForecastNowApp app = startFirstActivity(3, false);

        // The field is read by its name, so renaming it in the app breaks this test.
        StickyBannerPlacement banner = ReflectionHelpers.getField(app, "mBannerAd");
        assertEquals("BannerPlacement", banner.getName());
        // An ordinary phone, 360 dp wide, gets the banner that fits it.
        assertEquals(320f, banner.getPlacementView().getLayoutParams().width / app.getResources().getDisplayMetrics().density, 1);
        // After three opens, no interstitial is created.
        assertNull(ReflectionHelpers.getField(app, "mInterstitialAd"));
        // No ad has loaded here, so both getters return null.
        assertNull(app.getBannerIfAvailable());
        assertNull(app.getInterstitialIfAvailable());
    }

    @Test
    public void theInterstitialComesOnceTheAppWasOpenedMoreThanThreeTimes() {
        ForecastNowApp app = startFirstActivity(4, false);

        // Four opens is more than three, so the interstitial placement exists, though it has no ad
        // yet.
        FullscreenPlacement interstitial = ReflectionHelpers.getField(app, "mInterstitialAd");
        assertEquals("InterstitialPlacement", interstitial.getName());
        assertNull(app.getInterstitialIfAvailable());
    }

    @Test
    public void removedAdsCreateNoPlacement() {
        ForecastNowApp app = startFirstActivity(8, true);

        // With ads removed, neither placement is created, even after eight opens.
        assertNull(ReflectionHelpers.getField(app, "mBannerAd"));
        assertNull(ReflectionHelpers.getField(app, "mInterstitialAd"));
    }
}
