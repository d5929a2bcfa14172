/*
 * Tests CurrentViewNewApi, the current-conditions screen for places served by the new api. Before
 * each test, a temp copy of the server's places.tsv is named in the forecast.places property.
 * Denver is then saved and selected, the old api is switched off, and the test waits for a
 * download until the app uses the new api. After each test the property is cleared and the copy
 * deleted. One test reads the filled screen; the other removes the zone from the copy to get the
 * error dialog.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CurrentViewNewApiTest extends ServerTest {
    /**
     * A per-test copy of the server's place data, so a test can edit it without touching
     * stubs/weatherserver/places.tsv.
     */
    private Path data;

    /** Denver on the new api, with the server's data in a copy that the test may change. */
    @Before
    public void placeOnTheNewApi() throws Exception {
        data = Files.createTempFile("places", ".tsv");
        // REPLACE_EXISTING is needed because createTempFile has already made the target file;
        // without it the copy would throw.
        Files.copy(Paths.get("stubs/weatherserver/places.tsv"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("forecast.places", data.toString());
        savePlace(0, "Denver", "CO", 39.7392f, -104.9903f);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        // With oldApiUp false the download ends on the new api, so useNewApi and forecastData are
        // both set before any screen starts.
        server.oldApiUp = false;
        ForecastNowApp app = ForecastNowApp.getInstance();
        app.downloadForecast();
        waitFor(() -> app.useNewApi && app.forecastData != null);
    }

    @After
    public void originalData() throws Exception {
        System.clearProperty("forecast.places");
        Files.delete(data);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheZonesLatestObservation() {
        CurrentViewNewApi activity = Robolectric.buildActivity(CurrentViewNewApi.class, new Intent().putExtras(new Bundle())).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The screen is taken as filled once the updated line has text.
        waitFor(() -> !text(screen, R.id.updated).isEmpty());

        assertTrue(text(screen, R.id.temp).matches("-?\\d+"));
        assertTrue(text(screen, R.id.condtitles).startsWith("Weather\nDewpoint\nHumidity\nWind\n"));
        // One value per title line, in the same order: weather words, a signed whole dewpoint in
        // °F, humidity in percent, then wind text containing mph; (?s) lets the last .* run over
        // any remaining lines.
        assertTrue(text(screen, R.id.conditions).matches("(?s)[A-Za-z ]+\\n-?\\d+°F\\n\\d+%\\n.*mph.*"));
        assertTrue(text(screen, R.id.updated).startsWith("Updated "));
    }

    @Test
    public void aFailedDownloadShowsTheError() throws Exception {
        // The server no longer knows the zone.
        Files.write(data, Files.readAllLines(data).stream().filter(line -> !line.contains("COZ040")).toList());

        CurrentViewNewApi activity = Robolectric.buildActivity(CurrentViewNewApi.class, new Intent().putExtras(new Bundle())).setup().get();
        // Progress dialogs are skipped, since only a later non-progress AlertDialog holds the
        // error message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals(activity.getString(R.string.current_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
