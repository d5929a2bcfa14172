/*
 * Tests LocationListView over three saved places, Denver, Boston and Miami, with Denver selected
 * and RunningJobIntentService as a shadow. Picking a row selects it, finishes the screen and
 * fetches that place's forecast. Deleting a row after the confirm dialog moves the later places
 * down one index. Deleting the selected place selects the one that moves into its slot. Adding the
 * current location first asks for the fine-location permission, then saves the geocoded address at
 * the next free index.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@Config(shadows = RunningJobIntentService.class)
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

    /**
     * Idles the main looper first so the RecyclerView has bound its rows; a row not yet bound has
     * no view holder, and findViewHolderForAdapterPosition would return null.
     */
    private void clickRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickingAnotherPlaceSelectsItAndAsksForItsForecast() throws Exception {
        ForecastNowApp app = ForecastNowApp.getInstance();
        // Denver's forecast is waited for first, so the forecast checked after the click is
        // Boston's and not one still arriving for Denver.
        waitFor(() -> app.forecastData != null);

        clickRow(1);

        assertEquals(1, places.getInt("LOCATIONNUM", -1));
        assertTrue(activity.isFinishing());
        waitFor(() -> app.downloadFinished);
        assertEquals("BOX", app.forecastData.getJSONObject("location").getString("wfo"));
    }

    @Test
    public void deletingAPlaceAfterConfirmationMovesTheLaterOnesUp() {
        // After the delete button, a row click opens a confirm dialog instead of selecting the
        // row.
        activity.findViewById(R.id.delete_button).performClick();
        clickRow(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Boston at index 1 is gone, so Miami moves from index 2 to 1 with its coordinates, index
        // 2 is removed, and selection stays at index 0 on Denver.
        assertEquals("Miami", places.getString("CITY1", ""));
        assertEquals(25.7617f, places.getFloat("LATITUDE1", -1), 1e-3);
        assertFalse(places.contains("CITY2"));
        assertEquals(0, places.getInt("LOCATIONNUM", -1));

        // Deleting the selected place selects the one that moves up, and its forecast is fetched.
        ForecastNowApp app = ForecastNowApp.getInstance();
        waitFor(() -> app.downloadFinished);
        // This deletion removes the selected Denver, so Miami, now at index 1, moves to index 0,
        // and the wait is for its forecast from office MFL.
        activity.findViewById(R.id.delete_button).performClick();
        clickRow(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.downloadFinished && app.forecastData != null
                && "MFL".equals(app.forecastData.optJSONObject("location").optString("wfo")));
    }

    @Test
    public void addOffersTheCurrentLocationAndSavesItAsAPlace() {
        Address boston = new Address(Locale.US);
        boston.setLocality("Boston");
        boston.setAdminArea("MA");
        boston.setPostalCode("02108");
        // Whatever the Geocoder is asked, AnsweringGeocoder returns this Boston address.
        AnsweringGeocoder.answer = Collections.singletonList(boston);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.3601);
        fix.setLongitude(-71.0589);
        // Stamped with the current time so the last known fix is recent.
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The permission is denied at first, so the add path has to request it.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        activity.findViewById(R.id.add_button).performClick();
        // The neutral button of the add dialog is the current-location choice; CityStateDialogTest
        // uses the negative one for manual entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> true);

        // Without the permission it is asked for; granted, the place is found and saved.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The request's own permissions are granted to the app before the callback is run, and
        // three grant results are passed, with the test checking only the first requested
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Indexes 0 to 2 are taken, so the new place is saved under the suffix 3.
        waitFor(() -> places.contains("CITY3"));

        assertEquals("Boston", places.getString("CITY3", ""));
        assertEquals("MA", places.getString("STATE3", ""));
        assertEquals(42.3601f, places.getFloat("LATITUDE3", -1), 1e-3);
    }
}
