package com.tordetor.Forecast_Now;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weatherserver.WeatherServer;

/** Tests whose app reaches the stand-in weather server through the forecast.server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringGeocoder.class)
public abstract class ServerTest {
    protected WeatherServer server;
    protected SharedPreferences places;

    @Before
    public void useTheStandInServer() throws IOException {
        server = WeatherServer.start();
        // Every test starts with the old API answering; a test that needs the new API turns it off
        // after this, as newApiChartAfterTheHourlyForecast does.
        server.oldApiUp = true;
        // The geocoder's answer is static, so it is reset here to keep one test's answer from
        // reaching the next.
        AnsweringGeocoder.answer = java.util.Collections.emptyList();
        // Set before any activity is built, since the app finds the server through this setting.
        System.setProperty("forecast.server", server.url());
        places = RuntimeEnvironment.getApplication().getSharedPreferences("WelcomeView", 0);
        // Android starts the providers of the manifest with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.tordetor.Forecast_Now.com.squareup.picasso");
    }

    /** Saves a place in the slot (0 to 7), as LocationListView does. */
    protected void savePlace(int slot, String city, String state, float latitude, float longitude) {
        // Slot 0 has no suffix: slot 0 writes CITY, slot 3 writes CITY3.
        String suffix = slot > 0 ? String.valueOf(slot) : "";
        places.edit().putString("CITY" + suffix, city).putString("STATE" + suffix, state)
                .putFloat("LATITUDE" + suffix, latitude).putFloat("LONGITUDE" + suffix, longitude).commit();
    }

    /** Runs the main thread's tasks until done, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle runs the posted main-thread tasks; the sleep below gives background threads
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            // Checked after done, so a condition that turns true at the deadline still passes.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
