/*
 * Tests DetailView, HazardView and ConditionsView on the old api. The start helper saves a place
 * at index 0, selects it, runs a forecast download until downloadFinished, then builds the screen
 * with an empty extras Bundle. The startWithNoData helper saves an unknown place and runs no
 * download. With data the screens list forecast periods, list hazards or show the observation.
 * Without data, DetailView and ConditionsView show their error message in a dialog, and HazardView
 * shows the city in its empty view.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens that WelcomeView starts while the old api answers. */
public class OldApiScreensTest extends ServerTest {

    /** Selects the place, downloads its forecast as the app does, and starts the screen as WelcomeView does. */
    private <T extends Activity> T start(Class<T> screen, String city, float latitude, float longitude) {
        // The state is passed empty; between tests only the city and the coordinates change.
        savePlace(0, city, "", latitude, longitude);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        ForecastNowApp app = ForecastNowApp.getInstance();
        app.downloadForecast();
        waitFor(() -> app.downloadFinished);
        return Robolectric.buildActivity(screen, new Intent().putExtras(new Bundle())).setup().get();
    }

    /** A place the weather servers don't know: neither api answers. */
    private <T extends Activity> T startWithNoData(Class<T> screen) {
        // No download is run here, so the screen starts with no forecast for this place.
        savePlace(0, "Nowhere", "", 45.0f, -100.0f);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        return Robolectric.buildActivity(screen, new Intent().putExtras(new Bundle())).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * ProgressDialog is also an AlertDialog, so progress dialogs are skipped and the message of
     * the first other dialog is returned.
     */
    private static String errorShown() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void detailViewListsTheForecastPeriods() {
        DetailView activity = start(DetailView.class, "Denver", 39.7392f, -104.9903f);
        ListView list = activity.getListView();
        waitFor(() -> list.getAdapter() != null);

        assertEquals(14, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The first period must be named Today or Tonight, unlike the weekday names of the new-api
        // list.
        assertTrue(text(first, R.id.day).matches("Today|Tonight"));
        assertTrue(text(first, R.id.temperature).matches("(High|Low) -?\\d+F"));
        assertTrue(text(first, R.id.detailed_forecast).contains("mph"));
    }

    @Test
    public void detailViewWithoutDataShowsTheError() {
        DetailView activity = startWithNoData(DetailView.class);

        assertEquals(activity.getString(R.string.daily_error), errorShown());
    }

    @Test
    public void hazardViewListsTheHazardsAndOpensOne() {
        HazardView activity = start(HazardView.class, "Boston", 42.3601f, -71.0589f);
        ListView list = activity.getListView();
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Winter Storm Warning", text(list.getAdapter().getView(0, null, list), R.id.title));
        assertEquals("Wind Advisory", text(list.getAdapter().getView(1, null, list), R.id.title));
        shadowOf(list).performItemClick(0);
        // The started intent is waited for instead of read right after the click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AlertView alert = Robolectric.buildActivity(AlertView.class, shadowOf(activity).getNextStartedActivity()).setup().get();

        assertEquals("Winter Storm Warning", alert.getTitle().toString());
        assertTrue(text(alert.getWindow().getDecorView(), R.id.description).contains("Heavy snow."));
    }

    @Test
    public void hazardViewWithNoHazardShowsTheCity() {
        HazardView activity = start(HazardView.class, "Miami", 25.7617f, -80.1918f);
        waitFor(() -> activity.getListAdapter() != null);

        // The empty view names the saved city when the place has no hazards, and, in the next
        // test, also when no data came back.
        assertEquals("No active alerts for Miami", text(activity.getWindow().getDecorView(), android.R.id.empty));
    }

    @Test
    public void hazardViewWithoutDataShowsTheCity() {
        HazardView activity = startWithNoData(HazardView.class);
        waitFor(() -> activity.getListAdapter() != null);

        assertEquals("No active alerts for Nowhere", text(activity.getWindow().getDecorView(), android.R.id.empty));
    }

    @Test
    public void conditionsViewShowsTheObservation() throws Exception {
        ConditionsView activity = start(ConditionsView.class, "Seattle", 47.6062f, -122.3321f);
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.updated).isEmpty());

        // The expected temperature is the Temp string from the app's downloaded forecast, so the
        // screen must show that value as it is.
        String observed = ForecastNowApp.getInstance().forecastData.getJSONObject("currentobservation").getString("Temp");
        assertEquals(observed, text(screen, R.id.temp));
        // Unlike the new-api screen, there is no Dewpoint line between Weather and Humidity.
        assertTrue(text(screen, R.id.condtitles).startsWith("Weather\nHumidity\nWind"));
        assertTrue(text(screen, R.id.conditions).matches("(?s).+\\n\\d+%\\n.*mph.*"));
    }

    @Test
    public void conditionsViewWithoutDataShowsTheError() {
        ConditionsView activity = startWithNoData(ConditionsView.class);

        assertEquals(activity.getString(R.string.current_error), errorShown());
    }
}
