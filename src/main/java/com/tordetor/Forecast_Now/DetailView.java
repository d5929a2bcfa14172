/*
 * Shows the saved location's forecast periods as a list once ForecastNowApp's forecast JSON is at
 * hand, with a spinner up until then. onCreate reads the title and the remove-ads flag from the
 * WelcomeView preferences and registers a callback with getForecast. periods turns the old api's
 * parallel arrays into DailyItemNewApi rows for the adapter. Any failure there ends in
 * showWarning, whose OK button closes the screen. onResume and onPause pair AATKit's calls under
 * the same flag.
 */
package com.tordetor.Forecast_Now;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the multi-day forecast for the saved location from the old WFO api's data, which
 * ForecastNowApp has already downloaded.
 */
public class DetailView extends ListActivity {

    /**
     * Created and shown in onCreate, then dismissed by the callback when data arrives or by
     * onPause, whichever comes first.
     */
    private ProgressDialog progress;
    /**
     * Read in onCreate, which the lifecycle runs before onResume and onPause, so both see the
     * stored value.
     */
    private boolean removeAdsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daily_list);

        SharedPreferences savedValues = getSharedPreferences("WelcomeView", 0);
        // A number above zero picks the numbered keys such as CITY2; zero or the -1 default falls
        // back to the unnumbered CITY.
        int mLocNumber = savedValues.getInt("LOCATIONNUM", -1);
        String city = mLocNumber > 0 ? savedValues.getString("CITY" + mLocNumber, "") : savedValues.getString("CITY", "");
        setTitle(city.replace("%20", " "));

        removeAdsPurchased = savedValues.getBoolean("REMOVEADS", false);

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.progress_message));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();

        ForecastNowApp app = ForecastNowApp.getInstance();

        // The callback runs now with the data held, and again when a download finishes.
        app.getForecast(forecast -> runOnUiThread(() -> {
            // Null while the download is pending: wait for the next call.
            if ((forecast == null && !app.downloadFinished) || isFinishing()) {
                return;
            }
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // A null forecast after the download finished makes periods throw, so it also ends in
            // the warning rather than an empty list.
            try {
                setListAdapter(new DailyViewNewApi.RSSListAdaptor(this, R.layout.daily_list, periods(forecast)));
            } catch (Exception exc) {
                showWarning();
            }
        }));
    }

    /** Each period of the old api: its name, icon, temperature with its high or low label, and texts. */
    private static ArrayList<DailyItemNewApi> periods(JSONObject forecast) throws Exception {
        // Every array is read at the same index i, and startPeriodName sets the count; an array
        // shorter than it throws JSONException, which the caller turns into the warning.
        JSONObject time = forecast.getJSONObject("time");
        JSONObject data = forecast.getJSONObject("data");
        JSONArray names = time.getJSONArray("startPeriodName");
        ArrayList<DailyItemNewApi> itemList = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            DailyItemNewApi item = new DailyItemNewApi();
            item.day = names.getString(i);
            // Only the exact label "High" marks daytime, so "Low" or any other text gives false.
            item.isDaytime = time.getJSONArray("tempLabel").getString(i).equals("High");
            // Example: a temperature of "72" becomes "72F".
            item.temperature = data.getJSONArray("temperature").getString(i) + "F";
            item.iconURL = data.getJSONArray("iconLink").getString(i);
            item.shortForecast = data.getJSONArray("weather").getString(i);
            item.detailedForecast = data.getJSONArray("text").getString(i);
            itemList.add(item);
        }
        return itemList;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ads run only without the purchase; the same check in onPause keeps AATKit's resume and
        // pause calls paired.
        if (!removeAdsPurchased) {
            AATKit.onActivityResume(this);

            ForecastNowApp app = ForecastNowApp.getInstance();
            if (app != null) {
                // Asked on every resume, so an interstitial shows each time the screen comes back
                // with one ready.
                FullscreenPlacement interstitialPlacement = app.getInterstitialIfAvailable();
                if (interstitialPlacement != null) {
                    interstitialPlacement.show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (!removeAdsPurchased) {
            AATKit.onActivityPause(this);
        }
        //Dismiss the progress dialog if it's showing
        if (this.progress != null && progress.isShowing()) {
            this.progress.dismiss();
        }
        super.onPause();
    }

    private void showWarning() {
        // Skipped once destroyed, since a dialog needs a live window.
        if (!isDestroyed()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.forecast_error_title);
            alertDialog.setMessage(getResources().getString(R.string.daily_error));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> finish());
            alertDialog.show();
        }
    }
}
