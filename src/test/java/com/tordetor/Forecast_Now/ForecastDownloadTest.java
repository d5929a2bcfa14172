/*
 * Tests ForecastNowApp's forecast download for a saved and selected Denver place. Before each test
 * a callback is registered through getForecast that collects every JSONObject reported. With the
 * old api up, the forecast comes from it. With server.oldApiUp false, the app switches to the new
 * api, stores the gridpoint URL as GRIDDATA and keeps the zone in forecastData.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class ForecastDownloadTest extends ServerTest {
    /**
     * Every report in the order received; the old-api test waits for two of them and checks the
     * second.
     */
    private final List<JSONObject> reported = new ArrayList<>();
    private ForecastNowApp app;

    @Before
    public void selectedPlaceAndCallback() {
        savePlace(0, "Denver", "CO", 39.7392f, -104.9903f);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        app = ForecastNowApp.getInstance();
        app.getForecast(reported::add);
    }

    @Test
    public void downloadsTheOldApiForecastOfTheSelectedPlace() throws Exception {
        app.downloadForecast();
        waitFor(() -> reported.size() == 2);

        assertEquals("BOU", reported.get(1).getJSONObject("location").getString("wfo"));
        assertEquals(14, reported.get(1).getJSONObject("data").getJSONArray("temperature").length());
        assertFalse(app.useNewApi);
    }

    @Test
    public void fallsBackToTheNewApiWhenTheOldOneFails() throws Exception {
        server.oldApiUp = false;

        app.downloadForecast();
        // Both flags are waited on, because downloadFinished alone does not show that forecastData
        // has been set.
        waitFor(() -> app.downloadFinished && app.forecastData != null);

        assertTrue(app.useNewApi);
        assertEquals("https://api.weather.gov/gridpoints/BOU/62,60", places.getString("GRIDDATA", ""));
        assertEquals("https://api.weather.gov/zones/forecast/COZ040", app.forecastData.getString("forecastZone"));
    }
}
