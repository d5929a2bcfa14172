/*
 * Drives WelcomeView against ServerTest's weather server, with a place saved in slot 0. The hub
 * titles itself with the place and lists nine products. A click on a row starts a screen chosen by
 * the row and by app.useNewApi. With no saved place it goes on to LocationListView. Offline, a
 * click starts nothing and shows a warning. The privacy item opens a chooser. The image tests
 * build the started screens from their recorded intents and read the HTML their WebView was given.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * findViewHolderForAdapterPosition in pick gives null for a row that is not laid out, so this tall
 * screen has to hold all nine rows.
 */
@Config(qualifiers = "w411dp-h891dp")
public class WelcomeViewTest extends ServerTest {

    /** The hub for a saved place, once its forecast has come. */
    private WelcomeView hub(String city, float latitude, float longitude) {
        // Slot 0 writes the keys with no suffix, and the state is left empty.
        savePlace(0, city, "", latitude, longitude);
        places.edit().putInt("LOCATIONNUM", 0).commit();
        WelcomeView activity = Robolectric.buildActivity(WelcomeView.class).setup().get();
        ForecastNowApp app = ForecastNowApp.getInstance();
        // The test fails with "timed out" if the forecast download has not finished within ten
        // seconds.
        waitFor(() -> app.downloadFinished);
        return activity;
    }

    /** Picks the row and gives the screen it starts. */
    private static Intent pick(WelcomeView activity, int row) {
        // Idling first runs pending layout, so the row views exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each pick sees only its own
        // click. It gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // The short name is relative to the app package, as in ".RadarView".
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void showsThePlaceAndItsNineProducts() {
        WelcomeView activity = hub("Denver", 39.7392f, -104.9903f);

        assertEquals("Denver", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void pickingARowStartsThatProductForTheApiInUse() {
        WelcomeView activity = hub("Denver", 39.7392f, -104.9903f);
        ForecastNowApp app = ForecastNowApp.getInstance();

        // One entry per row, in list order: row 0 starts DetailView, and row 8 starts GOESView.
        String[] oldApi = {".DetailView", ".HourlyForecastView", ".HazardView", ".ForecastChartView", ".AirView",
                ".UVIndexView", ".ConditionsView", ".RadarView", ".GOESView"};
        for (int row = 0; row < 9; row++)
            assertEquals(oldApi[row], screen(pick(activity, row)));

        // The flag is set directly, with no reload. Only rows 0, 1, 2 and 6 are checked for the
        // new API.
        app.useNewApi = true;
        assertEquals(".DailyViewNewApi", screen(pick(activity, 0)));
        assertEquals(".HourlyView", screen(pick(activity, 1)));
        assertEquals(".HazardListNewApiDialog", screen(pick(activity, 2)));
        assertEquals(".CurrentViewNewApi", screen(pick(activity, 6)));
    }

    @Test
    public void withNoSavedPlaceGoesOnToThePlaces() {
        WelcomeView activity = Robolectric.buildActivity(WelcomeView.class).setup().get();

        assertEquals(".LocationListView", screen(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void offlinePickingARowShowsTheNetworkWarning() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, from the hub's start onward.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeView activity = hub("Denver", 39.7392f, -104.9903f);
        // The hub shows the warning once while it starts, so dismissing that one lets the check
        // below prove the click shows it again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // A null intent means the click started no screen.
        assertEquals(null, pick(activity, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("No connection to the Internet.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void privacyOpensThePrivacyPolicy() {
        WelcomeView activity = hub("Denver", 39.7392f, -104.9903f);
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);

        // The consent service is not reachable, so it requires no privacy options.
        assertEquals(activity.getString(R.string.privacy_policy), menu.findItem(R.id.privacy).getTitle().toString());
        // The chooser wraps a VIEW intent, which is taken out of EXTRA_INTENT below to read its
        // URL.
        activity.onOptionsItemSelected(menu.findItem(R.id.privacy));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.weather-maker.example/privacy/privacy_policy.html", view.getDataString());
    }

    /** The image screens, started as the hub starts them, hand their WebView the place's or region's image. */
    @Test
    public void imageScreensShowThePlacesImages() {
        WelcomeView boston = hub("Boston", 42.3601f, -71.0589f);
        // The coordinates appear in the chart URL exactly as saved. Rows 3, 5 and 8 are the chart,
        // UV and GOES screens.
        assertTrue(page(pick(boston, 3)).contains("meteograms/Plotter.php?lat=42.3601&lon=-71.0589&wfo=BOX&zcode=MAZ015"));
        assertTrue(page(pick(boston, 5)).contains("uv_index/gif_files/uvi_usa_f1_150.gif"));
        assertTrue(page(pick(boston, 8)).contains("src=\"https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/ne/GEOCOLOR/latest.jpg\""));

        // Saving another place in slot 0 and building a new hub shows that the GOES image path
        // follows the place's region.
        WelcomeView miami = hub("Miami", 25.7617f, -80.1918f);
        assertTrue(page(pick(miami, 8)).contains("src=\"https://cdn.star.nesdis.noaa.gov/GOES19/ABI/SECTOR/se/GEOCOLOR/latest.jpg\""));
    }

    /** On the new API the chart keeps the place's office and zone after the hourly forecast has loaded its grid. */
    @Test
    public void newApiChartAfterTheHourlyForecast() {
        // With the server's old API down, the hub works on the new API.
        server.oldApiUp = false;
        WelcomeView boston = hub("Boston", 42.3601f, -71.0589f);
        // HourlyView is built from the intent that row 1 started, so it gets the hub's extras.
        Activity hourly = Robolectric.buildActivity(HourlyView.class, pick(boston, 1)).setup().get();
        // The hourly page appears only after its forecast has loaded, so this waits for that load.
        waitFor(() -> shadowOf((android.webkit.WebView) hourly.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);

        assertTrue(page(pick(boston, 3)).contains("wfo=BOX&zcode=MAZ015"));
    }

    /**
     * Builds the screen named by the intent, with that intent, and returns the HTML of its last
     * loadDataWithBaseURL. It fails with an AssertionError for an unknown class.
     */
    private static String page(Intent started) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }
}
