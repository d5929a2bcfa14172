/*
 * Exercises the AATKit debug screen that a shake opens over the app's RadarView screen. Before
 * each test, a fake accelerometer is registered, the debug screen is configured and enabled, and
 * the screen is built. Setup then waits until the app's banner is available. shake() sends three
 * accelerometer readings and returns the newest dialog. open() clicks a button and returns the
 * dialog it leads to, so tests walk from the home dialog to placements, info and history.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.AATKitDebugShakeAdapter;
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.TypeOfItems;
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.ItemModel;

import com.tordetor.Forecast_Now.ForecastNowApp;
import com.tordetor.Forecast_Now.R;
import com.tordetor.Forecast_Now.RadarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import adserver.AdServerTest;

/** The ad SDK's shake debug screen over the running app. */
public class DebugScreenTest extends AdServerTest {
    private SensorManager sensors;
    private Sensor accelerometer;
    private ActivityController<RadarView> screen;

    /** A device with an accelerometer, and the app's screen resumed with both placements. */
    @Before
    public void aScreenOfTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The sensor's maximum range is set explicitly, and the shake readings below stay inside
        // it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setMaximumRange(39.2f);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        AATKit.configureDebugScreen(new AATKitDebugScreenConfiguration(android.R.drawable.ic_dialog_info, "Forecast Now"));
        AATKit.enableDebugScreen();
        // Five opens is more than three, so the app also creates its interstitial and both
        // placements are listed.
        app.getSharedPreferences("WelcomeView", 0).edit().putInt("TIMESOPENED", 5).commit();
        screen = Robolectric.buildActivity(RadarView.class, new Intent().putExtras(new Bundle())).setup();
        // Polls until the app's banner has an ad, so the placements have something to report.
        waitFor(() -> ForecastNowApp.getInstance().getBannerIfAvailable() != null);
    }

    private Dialog shake() {
        // The dialog from before the shake is remembered, so a shake that opens nothing returns
        // null rather than an older dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            // Three readings with timestamps 0, 1 and 2, each 30 on x with 9.8 on z.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {30f, 0f, 9.8f}).setTimestamp(i).build());
        }
        // Running the main looper lets a dialog posted in response to the shake appear before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button, runs the main looper and returns whichever dialog is newest afterwards.
     */
    private static Dialog open(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aShakeOpensTheHomeDialogWithTheBundleIdAndVersion() {
        String home = text(shake(), R.id.debugDialogMessage);
        assertTrue(home.contains("AATKit Version: AATKit 3.12.0"));
        assertTrue(home.contains("App ID: com.tordetor.Forecast_Now"));
    }

    @Test
    public void thePlacementsListTheAppsPlacementsAndOpenOnesInfoAndHistory() {
        Dialog placements = open(shake(), R.id.placement_button);
        RecyclerView list = placements.findViewById(R.id.recycler_view);
        // Exactly two rows: the interstitial first, then the banner.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("InterstitialPlacement", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_view)).getText().toString());
        assertEquals("BannerPlacement", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_view)).getText().toString());

        // Clicking the banner row's frame layout opens its info dialog, whose loaded-ads text
        // names the network that filled it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frame_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("GRAVITERTB", text(info, R.id.placement_loaded_ads_text));

        // The button id is spelled as it is in the layout.
        Dialog history = open(info, R.id.button_creatives_hostory);
        RecyclerView creatives = history.findViewById(R.id.recycler_view);
        assertEquals("GRAVITERTB", ((TextView) creatives.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.placement_name_text)).getText().toString());
    }

    @Test
    public void theLibrariesListTheNetworksWithTheirVersions() {
        String libraries = text(open(shake(), R.id.third_parties_button), R.id.debugDialogMessage);
        assertTrue(libraries.contains("IRONSOURCENEW 8.4.0"));
        assertTrue(libraries.contains("GRAVITERTB 2.4.0"));
    }

    @Test
    public void shareHandsAnEmailWithTheReport() {
        shake().findViewById(R.id.shareToEmail).performClick();
        // Share starts an activity from RadarView, and the intent it sends carries the report
        // text.
        Intent email = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("AATKit Version: AATKit 3.12.0"));
    }

    @Test
    public void pausingDismissesTheDialogAndResumingShowsItAgain() {
        Dialog home = shake();
        // Pausing the screen dismisses the open dialog.
        screen.pause();
        assertFalse(home.isShowing());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // On resume a new dialog instance is showing, not the old one shown again.
        assertNotSame(home, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void aLongerListAnnouncesTheRowsItAdds() {
        // The adapter is tested on its own, with no screen or dialog.
        AATKitDebugShakeAdapter adapter = new AATKitDebugShakeAdapter();
        List<String> heard = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) { heard.add("inserted " + start + " " + count); }
        });
        List<ItemModel> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Five anonymous rows of the same type and layout, enough to grow the list from three
            // to five.
            rows.add(new ItemModel() {
                public TypeOfItems getViewType() { return TypeOfItems.TYPE_PLACEMENT_WITH_NAME; }
                public int getLayoutId() { return R.layout.aatkit_item_placement_with_name; }
            });
        }
        // Going from three rows to five, with true as the second argument, produces exactly one
        // insertion notice: start 3, count 2.
        adapter.setItemList(rows.subList(0, 3), true);
        adapter.setItemList(rows, true);
        assertEquals(List.of("inserted 3 2"), heard);
    }

    @Test
    public void noShakeOpensItOnceDisabled() {
        AATKit.disableDebugScreen();
        // With the screen disabled, no new dialog appears, so shake() returns null.
        assertEquals(null, shake());
    }
}
