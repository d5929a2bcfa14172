/*
 * Checks that AirView, for the selected saved place, first loads the bundled aqi.html page, then
 * pushes the observed and the forecast air quality into it as javascript: URLs once the WebView
 * reports the page finished. The test waits on the activity's private dataFinishedLoading flag
 * before it simulates onPageFinished, so the data is in place when the page hook runs.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class AirViewTest extends ServerTest {

    @Test
    public void handsTheObservedAndForecastAirQualityToThePage() {
        savePlace(0, "Phoenix", "AZ", 33.4484f, -112.074f);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        AirView activity = Robolectric.buildActivity(AirView.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(webView);
        waitFor(() -> ReflectionHelpers.<Boolean>getField(activity, "dataFinishedLoading"));

        // The WebView reports that aqi.html has loaded.
        assertTrue(page.getLastLoadedUrl().equals("file:///android_asset/aqi.html"));
        // Robolectric's WebView never loads pages on its own, so the test calls the client's
        // onPageFinished by hand; the javascript: loads checked next follow from that call.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());

        assertTrue(page.getLastLoadedUrl().startsWith("javascript:showObserved('[{\"ReportingArea\":\"Phoenix\""));
        // The forecast load comes after the observed one, so it is waited for rather than asserted
        // at once.
        waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:showForecast("));
        assertTrue(page.getLastLoadedUrl().contains("\"DateForecast\""));
    }
}
