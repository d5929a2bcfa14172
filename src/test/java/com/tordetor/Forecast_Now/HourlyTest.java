/*
 * Tests the hourly tables for Chicago, which has a saved GRIDDATA gridpoint. HourlyView builds its
 * table from the new api's gridpoint data and HourlyForecastView builds one from the old api; each
 * hands its HTML to a WebView through loadDataWithBaseURL. The tests check the row shapes, and
 * that each new-api hour shows its own value, converted from Celsius and rounded once. They also
 * check that twelve-hour values fill all their hours, and that the old-api screen shows a Network
 * Error dialog for a place the server cannot answer.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class HourlyTest extends ServerTest {

    @Before
    public void selectedPlace() {
        savePlace(0, "Chicago", "IL", 41.8781f, -87.6298f);
        places.edit().putInt("LOCATIONNUM", 0).putString("GRIDDATA", "https://api.weather.gov/gridpoints/LOT/76,73").commit();
    }

    /**
     * Waits until the WebView has been given HTML and returns that text; the tests match the HTML
     * source, not a rendered page.
     */
    private static String tableOf(Activity activity) {
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webview));
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        return webView.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void newApiHoursAreATable() {
        String table = tableOf(Robolectric.buildActivity(HourlyView.class).setup().get());

        assertTrue(table.contains("<td class=\"title\">Temp. (&#176;F)</td><td>"));
        // The new-api temperature row has 24 hour cells with no class attribute.
        assertTrue(table.matches("(?s).*Temp\\. \\(&#176;F\\)</td>(<td>-?\\d+</td>){24}</tr>.*"));
    }

    @Test
    public void oldApiHoursAreATable() {
        String table = tableOf(Robolectric.buildActivity(HourlyForecastView.class).setup().get());

        // The old-api row has 48 cells, each with class "data".
        assertTrue(table.matches("(?s).*Temp\\. \\(&#176;F\\)</td>(<td class=\"data\">-?\\d+</td>){48}</tr>.*"));
        assertTrue(table.contains("Sky&#160;Cover (%)"));
    }

    @Test
    public void newApiHoursShowTheirOwnValuesRoundedOnce() throws Exception {
        String table = tableOf(Robolectric.buildActivity(HourlyView.class).setup().get());

        // Each of the 24 hours shows its own value, none from after them, in °F rounded once.
        String grid = ForecastNowApp.getInstance().getOkhttpClient().newCall(new Request.Builder()
                .url("https://api.weather.gov/gridpoints/LOT/76,73").build()).execute().body().string();
        JSONArray values = new JSONObject(grid).getJSONObject("apparentTemperature").getJSONArray("values");
        StringBuilder row = new StringBuilder("Apparent Temp. (&#176;F)</td>");
        // Values are taken by index, hours 0 to 23, and %.0f%n adds a line separator after the
        // number: 20.5 °C gives 20.5 * 9 / 5 + 32 = 68.9, shown as "69" and a newline before
        // </td>.
        for (int hour = 0; hour < 24; hour++)
            row.append("<td>").append(String.format(Locale.US, "%.0f%n", values.getJSONObject(hour).getDouble("value") * 9.0 / 5.0 + 32)).append("</td>");
        assertTrue(table.contains(row + "</tr>"));

        // The last hour's wind direction is that of the three hours it falls in, not the next day's.
        JSONArray winds = new JSONObject(grid).getJSONObject("windDirection").getJSONArray("values");
        // Wind direction comes in three-hour values, and this index picks the one holding the 24th
        // hour: at 14 UTC, 14 % 3 = 2, and (2 + 23) / 3 = 8 by integer division, the ninth value.
        double degrees = winds.getJSONObject((ZonedDateTime.now(ZoneOffset.UTC).getHour() % 3 + 23) / 3).getDouble("value");
        String[] points = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        // Degrees round to the nearest of 16 points of 22.5° each: 100° gives 100 / 22.5 + 0.5 =
        // 4.94, floor 4, E; 350° gives 16.06, floor 16, and 16 % 16 = 0, N.
        assertTrue(table.matches("(?s).*Direction</td>(<td>\\w+</td>){23}<td>" + points[(int) Math.floor(degrees / 22.5 + 0.5) % 16] + "</td></tr>.*"));
    }

    @Test
    public void oldApiHoursOfAPlaceTheServerCannotAnswerShowTheWarning() {
        // Omaha replaces the Chicago entry at index 0; it is the place the server cannot answer,
        // so the screen ends in the network error dialog.
        savePlace(0, "Omaha", "NE", 41.2565f, -95.9345f);
        Robolectric.buildActivity(HourlyForecastView.class).setup();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Network Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void newApiValuesLastTheirWholeDuration() {
        String table = tableOf(Robolectric.buildActivity(HourlyView.class).setup().get());

        // Humidity comes in twelve-hour values: each fills its twelve hours.
        assertTrue(table.matches("(?s).*Humidity \\(%\\)</td>(<td>\\d+\\s*</td>){24}</tr>.*"));
    }
}
