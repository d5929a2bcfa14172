/*
 * Shows the current observation for the saved location: onCreate reads the location and the
 * ad-removal flag, shows a spinner and registers a callback with ForecastNowApp. The callback
 * fills the views from currentobservation or shows an error dialog that closes the activity.
 * Unless ads were removed, resume and pause notify the ad kit and resume shows any available
 * interstitial.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Shows the current observation for the saved location from the old WFO api's data, which
 * ForecastNowApp has already downloaded.
 */
public class ConditionsView extends Activity {

    private ProgressDialog progress = null;
    private boolean removeAdsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.current_view_newapi);

        SharedPreferences savedValues = getSharedPreferences("WelcomeView", 0);
        // LOCATIONNUM defaults to -1; only a positive number selects a numbered key such as CITY2,
        // and otherwise CITY is read, with a missing city giving an empty title.
        int mLocNumber = savedValues.getInt("LOCATIONNUM", -1);
        String city = mLocNumber > 0 ? savedValues.getString("CITY" + mLocNumber, "") : savedValues.getString("CITY", "");
        // Saved names may hold %20 for spaces; only that sequence is decoded.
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
            // After a finished download with no data, forecast is null and getJSONObject throws,
            // which lands in showWarning.
            try {
                loadContent(forecast.getJSONObject("currentobservation"));
            } catch (Exception exc) {
                showWarning();
            }
        }));
    }

    /** The observed temperature, icon and values, with the time of the observation. */
    private void loadContent(JSONObject observation) throws Exception {
        // Temp must be an integer string; text such as "72.5" throws and the caller shows the
        // warning.
        int currentTemp = Integer.parseInt(observation.getString("Temp"));
        TextView temp = findViewById(R.id.temp);
        temp.setText(String.valueOf(currentTemp));
        // Below 40 is blue and above 70 red; 40 to 70, e.g. 55, keeps the layout's color.
        if (currentTemp < 40) {
            temp.setTextColor(Color.BLUE);
        } else if (currentTemp > 70) {
            temp.setTextColor(Color.RED);
        }

        String wind = "Calm";
        // A missing Winds value counts as 0 and gives Calm; otherwise Windd, in degrees, becomes a
        // compass point, e.g. 100 gives E.
        if (!observation.optString("Winds", "0").equals("0")) {
            wind = CurrentNewApiParserFragment.compassPoint(observation.getDouble("Windd")) + " " + observation.getString("Winds") + " mph";
            // The gust is added only when present and not 0, e.g. "NW 12 mph, gusts 20 mph".
            if (!observation.optString("Gust", "0").equals("0")) {
                wind += ", gusts " + observation.getString("Gust") + " mph";
            }
        }

        ((TextView) findViewById(R.id.condtitles)).setText("Weather\nHumidity\nWind\nDewpoint\nVisibility\nBarometer");
        ((TextView) findViewById(R.id.conditions)).setText(String.format(Locale.US, "%s\n%s%%\n%s\n%s°F\n%s mi\n%s in",
                observation.getString("Weather"), observation.getString("Relh"), wind, observation.getString("Dewp"),
                observation.getString("Visibility"), observation.getString("SLP")));
        ((TextView) findViewById(R.id.updated)).setText(observation.getString("Date"));

        // Weatherimage is a file name appended to a fixed image path; Picasso loads it
        // asynchronously into the icon view.
        Picasso.get().load("https://forecast.weather.gov/newimages/large/" + observation.getString("Weatherimage"))
                .into((ImageView) findViewById(R.id.icon));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ad kit hears of resume and pause only when ads were not removed, so the two calls
        // stay paired.
        if (!removeAdsPurchased) {
            AATKit.onActivityResume(this);
            ForecastNowApp app = ForecastNowApp.getInstance();
            if (app != null) {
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
        // A callback arriving after destruction shows no dialog; OK finishes the activity.
        if (!isDestroyed()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.forecast_error_title);
            alertDialog.setMessage(getResources().getString(R.string.current_error));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> finish());
            alertDialog.show();
        }
    }
}
