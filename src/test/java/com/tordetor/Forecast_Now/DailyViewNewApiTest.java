/*
 * Checks that DailyViewNewApi lists the new api's forecast periods for the selected place from its
 * saved GRIDDATA gridpoint URL. Each row shows a day name, a high or low temperature, and a short
 * and a detailed forecast, and the screen is titled with the city.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DailyViewNewApiTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheForecastPeriods() {
        savePlace(0, "Denver", "CO", 39.7392f, -104.9903f);
        // GRIDDATA is set directly, so the screen has its gridpoint without a forecast download
        // first.
        places.edit().putInt("LOCATIONNUM", 0).putString("GRIDDATA", "https://api.weather.gov/gridpoints/BOU/62,60").commit();

        DailyViewNewApi activity = Robolectric.buildActivity(DailyViewNewApi.class).setup().get();
        ListView list = activity.getListView();
        // The wait ends only when all 14 periods of the test data are in the adapter, not at the
        // first non-null adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14);

        View first = list.getAdapter().getView(0, null, list);
        // A period is named by weekday, with " Night" added for a night half, e.g. "Monday Night".
        assertTrue(text(first, R.id.day).matches("\\w+day( Night)?"));
        assertTrue(text(first, R.id.temperature).matches("(High|Low) -?\\d+F"));
        assertTrue(text(first, R.id.short_forecast).length() > 0);
        assertTrue(text(first, R.id.detailed_forecast).contains("wind around"));
        assertEquals("Denver", activity.getTitle().toString());
    }
}
