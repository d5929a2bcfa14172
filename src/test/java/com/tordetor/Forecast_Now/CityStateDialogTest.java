/*
 * Drives CityStateDialog the way a user reaches it from LocationListView: the add button, the
 * dialog's negative button for manual entry, the entry, then OK, with the dialog's result handed
 * back to the list. Tests then read several outcomes. The saved place is read from the places
 * preferences. A lookup server that never answers gives a cancelled result with ERROR set. An
 * empty entry shows the entry error, and adding the first place fetches its forecast.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class CityStateDialogTest extends ServerTest {

    /** Adds a place as the user does: the add button, manual entry, the entry, OK; the result goes back to the list. */
    private CityStateDialog enter(String entry) {
        LocationListView list = Robolectric.buildActivity(LocationListView.class).setup().get();
        list.findViewById(R.id.add_button).performClick();
        // In the add dialog the negative button is the manual-entry choice; the list then starts
        // CityStateDialog for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The always-true condition only gives the queued click handling a turn before the started
        // activity is read.
        waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        CityStateDialog dialog = Robolectric.buildActivity(CityStateDialog.class, request.intent).setup().get();

        ((EditText) dialog.findViewById(R.id.location)).setText(entry);
        dialog.findViewById(R.id.ok).performClick();
        // An empty entry never finishes the dialog, so for it the wait ends at once; any other
        // entry waits until the dialog is finishing.
        waitFor(() -> dialog.isFinishing() || entry.isEmpty());
        // Only a finished dialog has a result code and intent to hand back to the list.
        if (dialog.isFinishing())
            shadowOf(list).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return dialog;
    }

    @Test
    public void aZipCodeIsSavedAsAPlace() {
        enter("80202");

        assertEquals("Denver", places.getString("CITY", ""));
        assertEquals("CO", places.getString("STATE", ""));
        assertEquals("80202", places.getString("ZIPCODE", ""));
        assertEquals(39.7392f, places.getFloat("LATITUDE", -1), 1e-3);
        // The first place saved takes index 0 and is the selected one.
        assertEquals(0, places.getInt("LOCATIONNUM", -1));
    }

    @Test
    public void aTownAndStateIsSavedAsAPlace() {
        enter("New York, NY");

        // The city is kept URL-encoded, so the space in New York is stored as %20.
        assertEquals("New%20York", places.getString("CITY", ""));
        assertEquals("NY", places.getString("STATE", ""));
        assertEquals(-74.006f, places.getFloat("LONGITUDE", 1), 1e-3);
    }

    @Test
    public void aLookupWithNoAnswerEndsWithTheError() {
        // Port 1 on the loopback address points the lookup at a server that will not answer, which
        // leads to the cancelled result with ERROR set.
        System.setProperty("forecast.server", "http://127.0.0.1:1");
        CityStateDialog dialog = enter("80202");

        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("ERROR", false));
    }

    @Test
    public void anEmptyEntryShowsTheEntryError() {
        CityStateDialog dialog = enter("");

        // The error text is written into the entry field itself, and the dialog stays open with a
        // cancelled result code.
        assertEquals(dialog.getString(R.string.entry_error), ((EditText) dialog.findViewById(R.id.location)).getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    @Test
    public void theFirstPlaceAddedGetsItsForecast() throws Exception {
        enter("60601");

        ForecastNowApp app = ForecastNowApp.getInstance();
        // The download runs after the place is added, so the test waits for forecastData before
        // reading the office.
        waitFor(() -> app.forecastData != null);
        assertEquals("LOT", app.forecastData.getJSONObject("location").getString("wfo"));
    }
}
