package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationListViewTest {
    private SharedPreferences places;
    private LocationListView activity;

    @Before
    public void threeSavedPlaces() {
        places = RuntimeEnvironment.getApplication().getSharedPreferences("WelcomeView", 0);
        places.edit().putInt("LOCATIONNUM", 0)
                .putString("CITY", "Denver").putString("STATE", "CO").putFloat("LATITUDE", 39.74f).putFloat("LONGITUDE", -104.99f)
                .putString("CITY1", "Boston").putString("STATE1", "MA").putFloat("LATITUDE1", 42.36f).putFloat("LONGITUDE1", -71.06f)
                .putString("CITY2", "Miami").putString("STATE2", "FL").putFloat("LATITUDE2", 25.76f).putFloat("LONGITUDE2", -80.19f)
                .commit();
        activity = Robolectric.buildActivity(LocationListView.class).setup().get();
    }

    private void clickRow(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickingAnotherPlaceSelectsItAndAsksForItsForecast() {
        ForecastNowApp app = ForecastNowApp.getInstance();
        app.downloadFinished = true;

        clickRow(1);

        assertEquals(1, places.getInt("LOCATIONNUM", -1));
        assertFalse(app.downloadFinished);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAPlaceAfterConfirmationMovesTheLaterOnesUp() {
        activity.findViewById(R.id.delete_button).performClick();
        clickRow(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Miami", places.getString("CITY1", ""));
        assertEquals(25.76f, places.getFloat("LATITUDE1", -1), 1e-3);
        assertFalse(places.contains("CITY2"));
        assertEquals(0, places.getInt("LOCATIONNUM", -1));
    }
}
