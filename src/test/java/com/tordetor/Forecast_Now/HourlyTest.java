package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class HourlyTest extends ServerTest {

    @Before
    public void selectedPlace() {
        savePlace(0, "Chicago", "IL", 41.8781f, -87.6298f);
        places.edit().putInt("LOCATIONNUM", 0).putString("GRIDDATA", "https://api.weather.gov/gridpoints/LOT/76,73").commit();
    }

    private static String tableOf(Activity activity) {
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        return webView.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void newApiHoursAreATable() {
        String table = tableOf(Robolectric.buildActivity(HourlyView.class).setup().get());

        assertTrue(table.contains("<td class=\"title\">Temp. (&#176;F)</td><td>"));
        assertTrue(table.matches("(?s).*Temp\\. \\(&#176;F\\)</td>(<td>-?\\d+</td>){24}</tr>.*"));
    }

    @Test
    public void oldApiHoursAreATable() {
        String table = tableOf(Robolectric.buildActivity(HourlyForecastView.class).setup().get());

        assertTrue(table.matches("(?s).*Temp\\. \\(&#176;F\\)</td>(<td class=\"data\">-?\\d+</td>){48}</tr>.*"));
        assertTrue(table.contains("Sky&#160;Cover (%)"));
    }

    @Test
    public void newApiValuesLastTheirWholeDuration() {
        String table = tableOf(Robolectric.buildActivity(HourlyView.class).setup().get());

        // Humidity comes in twelve-hour values: each fills its twelve hours.
        assertTrue(table.matches("(?s).*Humidity \\(%\\)</td>(<td>\\d+\\s*</td>){24}</tr>.*"));
    }
}
