/*
 * Checks that WelcomeView ties the ad-free menu item, the REMOVEADS preference and the app's ads
 * to a Play Billing purchase. Before each test, an appstore activity is registered for one view
 * intent and a place is saved as the current one. Without a purchase, the item is enabled and
 * unchecked and the app holds a banner. After a reported purchase, the preference is set, the item
 * is checked and disabled, and a return to the foreground loads no new ad.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

/** The remove-ads subscription, with Amazon's appstore on the device and its purchasing service not. */
public class SubscriptionTest extends ServerTest {

    @Before
    public void playStoreAndAPlace() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.amazon.venezia";
        store.activityInfo.name = "Store";
        // The package manager answers this one intent with the store activity, so the app finds
        // that store on the device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=amazon")), store);
        // A place in slot 0, with LOCATIONNUM set to it, keeps WelcomeView on the hub instead of
        // going on to the place list.
        savePlace(0, "Denver", "CO", 39.7392f, -104.9903f);
        places.edit().putInt("LOCATIONNUM", 0).commit();
    }

    private static MenuItem adFree(WelcomeView activity) {
        // With a condition that is always true, this idles the main looper once and returns, so
        // queued callbacks run before the menu is read.
        waitFor(() -> true);
        Menu menu = new RoboMenu(activity);
        // Create, then prepare, is the order Android uses, so the state set while preparing
        // applies to the inflated items.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.adfree);
    }

    @Test
    public void unpaidKeepsTheAdsOn() {
        WelcomeView activity = Robolectric.buildActivity(WelcomeView.class).setup().get();
        MenuItem item = adFree(activity);

        assertTrue(item.isEnabled());
        assertFalse(item.isChecked());
        assertFalse(places.getBoolean("REMOVEADS", false));
        assertNotNull(ReflectionHelpers.getField(ForecastNowApp.getInstance(), "mBannerAd"));
    }

    @Test
    public void paidSkipsTheAdsAndChecksTheItem() throws Exception {
        ActivityController<WelcomeView> hub = Robolectric.buildActivity(WelcomeView.class).setup();
        ForecastNowApp app = ForecastNowApp.getInstance();
        // The banner is kept so that assertSame below proves the restart assigned no new one.
        Object banner = ReflectionHelpers.getField(app, "mBannerAd");

        // Only the test answers paid: the purchase as Play Billing reports it.
        hub.get().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"com.tordetor.forecastnow.iap.removeads\","
                        + "\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature")));

        assertTrue(places.getBoolean("REMOVEADS", false));
        MenuItem item = adFree(hub.get());
        assertTrue(item.isChecked());
        assertFalse(item.isEnabled());
        // The app comes to the foreground again: no ad is loaded.
        hub.pause().stop().start();
        assertSame(banner, ReflectionHelpers.getField(app, "mBannerAd"));
        assertNull(ReflectionHelpers.getField(app, "mInterstitialAd"));
    }
}
