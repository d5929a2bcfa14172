package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LocationListViewTest extends ServerTest {
    private LocationListView activity;

    @Before
    public void threeSavedPlaces() {
        savePlace(0, "Denver", "CO", 39.7392f, -104.9903f);
        savePlace(1, "Boston", "MA", 42.3601f, -71.0589f);
        savePlace(2, "Miami", "FL", 25.7617f, -80.1918f);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        activity = Robolectric.buildActivity(LocationListView.class).setup().get();
    }

    private void clickRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickingAnotherPlaceSelectsItAndAsksForItsForecast() throws Exception {
        ForecastNowApp app = ForecastNowApp.getInstance();
        waitFor(() -> app.forecastData != null);

        clickRow(1);

        assertEquals(1, places.getInt("LOCATIONNUM", -1));
        assertTrue(activity.isFinishing());
        waitFor(() -> app.downloadFinished);
        assertEquals("BOX", app.forecastData.getJSONObject("location").getString("wfo"));
    }

    @Test
    public void deletingAPlaceAfterConfirmationMovesTheLaterOnesUp() {
        activity.findViewById(R.id.delete_button).performClick();
        clickRow(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Miami", places.getString("CITY1", ""));
        assertEquals(25.7617f, places.getFloat("LATITUDE1", -1), 1e-3);
        assertFalse(places.contains("CITY2"));
        assertEquals(0, places.getInt("LOCATIONNUM", -1));
    }
}
