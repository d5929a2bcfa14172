/*
 * Tests VisxAd, a view that fills itself from its adID and adSize attributes, as the whole content
 * of a plain Activity built before each test. A banner whose unit has an ad gains a child whose
 * innermost text is "VISX", and refresh puts back the same container. A unit without an ad leaves
 * the view empty. displayInterstitial shows a new dialog holding the ad.
 */
package com.zendelia.visx.sdk.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.Forecast_Now.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import adserver.AdServerTest;

/** VisxAd as an app's layout holds it, loading from the ad server stand-in through the VISX SDK stand-in. */
public class VisxAdTest extends AdServerTest {
    private Activity activity;

    @Before
    public void aScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A VisxAd with the layout's attributes, attached to the screen. */
    private VisxAd attached(String adUnitId) {
        // The attributes as a layout file would give them; adSize is written as width x height.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adID, adUnitId).addAttribute(R.attr.adSize, "320x50").build();
        VisxAd ad = new VisxAd(activity, attributes);
        // setContentView attaches the ad to the window, as inflating a layout would.
        activity.setContentView(ad);
        return ad;
    }

    /**
     * Follows the first child at each level down to a leaf and returns its text if it is a
     * TextView, else null. For example, ad, then container, then a TextView gives "VISX".
     */
    private static String shown(ViewGroup view) {
        View ad = view;
        while (ad instanceof ViewGroup && ((ViewGroup) ad).getChildCount() > 0)
            ad = ((ViewGroup) ad).getChildAt(0);
        return ad instanceof TextView ? ((TextView) ad).getText().toString() : null;
    }

    @Test
    public void aBannerWithAnAdShowsTheSdksContainerAndRefreshLoadsAgain() throws Exception {
        VisxAd ad = attached("visx-banner-1");
        waitFor(() -> ad.getChildCount() > 0);
        View container = ad.getChildAt(0);
        assertEquals("VISX", shown(ad));

        ad.removeAllViews();
        ad.refresh();
        waitFor(() -> ad.getChildCount() > 0);
        // View equality is identity, so this shows that refresh re-adds the same container rather
        // than a new one.
        assertEquals(container, ad.getChildAt(0));
    }

    @Test
    public void aBannerWithoutAnAdStaysEmpty() throws Exception {
        VisxAd ad = attached("visx-none");
        // There is no event to wait for, so 50 rounds of idling and 20 ms sleeps (about a second)
        // give the load time to come back empty.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void displayInterstitialShowsIt() throws Exception {
        VisxAd ad = attached("visx-none");
        // The latest dialog before the call, which may be null, lets the wait below notice the new
        // one.
        Dialog before = ShadowDialog.getLatestDialog();
        ad.displayInterstitial("visx-banner-1");
        waitFor(() -> ShadowDialog.getLatestDialog() != before);

        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertNotSame(before, interstitial);
        assertTrue(interstitial.isShowing());
        assertEquals("VISX", shown(interstitial.findViewById(android.R.id.content)));
    }
}
