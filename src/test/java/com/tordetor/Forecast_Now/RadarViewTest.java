/*
 * Checks under Robolectric that RadarView, started with an empty extras bundle, hands its WebView
 * an HTML page based at the radar site that shows the national loop image, and that it also starts
 * when the intent has no extras at all.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RadarViewTest {

    @Test
    public void loadsTheNationalRadarLoop() {
        RadarView activity = Robolectric.buildActivity(RadarView.class, new Intent().putExtras(new Bundle())).setup().get();

        // The shadow records only the last loadDataWithBaseURL call, so a null page here would
        // make the next line throw a NullPointerException.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertEquals("https://radar.weather.gov", page.baseUrl);
        assertTrue(page.data.contains("<img id=\"uvimage\" src=\"https://radar.weather.gov/ridge/standard/CONUS_loop.gif\""));
    }

    @Test
    public void startsWithoutExtrasToo() {
        // Unlike the first test, there is no extras bundle here.
        RadarView activity = Robolectric.buildActivity(RadarView.class, new Intent()).setup().get();

        // Setup must not end with the activity finishing itself.
        assertFalse(activity.isFinishing());
    }
}
