/*
 * Tests HazardListNewApiDialog, which lists the active alerts for the selected place on the new
 * api. Each test saves and selects a place, switches the old api off, waits for the download and
 * then starts the screen. A clicked item opens AlertView with the alert's title, headline,
 * description and instruction. A place with no alert shows the city, a winter office adds a snow
 * map item, and results that come after the screen closed leave it without an adapter.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HazardListNewApiDialogTest extends ServerTest {

    /**
     * Starts the screen only after forecastFor has a new-api forecast in place.
     */
    private HazardListNewApiDialog alertsFor(String city, String state, float latitude, float longitude) {
        forecastFor(city, state, latitude, longitude);
        return Robolectric.buildActivity(HazardListNewApiDialog.class).setup().get();
    }

    /**
     * Saves the place as index 0, selects it, and waits until a new-api download has finished with
     * data.
     */
    private void forecastFor(String city, String state, float latitude, float longitude) {
        savePlace(0, city, state, latitude, longitude);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        server.oldApiUp = false;
        ForecastNowApp app = ForecastNowApp.getInstance();
        app.downloadForecast();
        waitFor(() -> app.downloadFinished && app.forecastData != null);
    }

    @Test
    public void listsTheZonesAlertsAndOpensOne() {
        HazardListNewApiDialog activity = alertsFor("Boston", "MA", 42.3601f, -71.0589f);
        ListView list = activity.getListView();
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Winter Storm Warning", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        // Position 1 is the second alert, the Wind Advisory; the click starts AlertView with an
        // intent, from which the test builds the alert screen.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        AlertView alert = Robolectric.buildActivity(AlertView.class, opened).setup().get();

        assertEquals("Wind Advisory", alert.getTitle().toString());
        assertEquals("Wind Advisory until Saturday 10 PM EST", ((TextView) alert.findViewById(R.id.headline)).getText().toString());
        assertEquals("* WHAT...Northeast winds 20 to 30 mph with gusts up to 50 mph.\n\n* WHERE...Suffolk County.",
                ((TextView) alert.findViewById(R.id.description)).getText().toString());
        assertEquals("Use extra caution when driving, especially if operating a high profile vehicle.",
                ((TextView) alert.findViewById(R.id.instruction)).getText().toString());

        // A gamepad's B button leaves the alert as back does.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
        // The up event completes the press begun by the down event, and only then is finishing
        // checked.
        alert.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
        assertTrue(alert.isFinishing());
    }

    @Test
    public void alertsThatComeAfterTheScreenClosedAreDropped() {
        forecastFor("Denver", "CO", 39.7392f, -104.9903f);
        // Only create is run and the screen finishes at once, so any alerts arrive after it is
        // closed.
        HazardListNewApiDialog activity = Robolectric.buildActivity(HazardListNewApiDialog.class).create().get();
        activity.finish();
        // A wall-clock second is waited out to give the alert request time to return; a null
        // adapter afterwards shows that the late result was not applied.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);

        assertNull(activity.getListAdapter());
    }

    @Test
    public void aZoneWithNoAlertShowsTheCity() {
        HazardListNewApiDialog activity = alertsFor("Denver", "CO", 39.7392f, -104.9903f);
        TextView empty = activity.findViewById(android.R.id.empty);

        waitFor(() -> activity.getListAdapter() != null);
        // The empty view's text names the city saved for the place.
        assertEquals("No active alerts for Denver", empty.getText().toString());
    }

    @Test
    public void aWinterOfficeAddsTheSnowMap() {
        HazardListNewApiDialog activity = alertsFor("Boston", "MA", 42.3601f, -71.0589f);
        ListView list = activity.getListView();
        waitFor(() -> list.getAdapter() != null);

        // Three rows: Boston's two alerts, with the snow map item added after them at position 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.snow), ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.title)).getText().toString());
        shadowOf(list).performItemClick(2);
        // The snow map URL carries office BOX and the snow product settings, and reaches the
        // started screen in the SNOWURL extra.
        assertEquals("https://www.wpc.ncep.noaa.gov/Prob_Precip/idss-map/mapgen.php?office=BOX&ptype=prob_sn&summary=true&product=expected_range",
                shadowOf(activity).getNextStartedActivity().getStringExtra("SNOWURL"));
    }
}
