/*
 * Shows current conditions for the saved location. onCreate reads the city from the "WelcomeView"
 * preferences, shows a spinner and asks the app for forecast JSON. The zone URL taken from that
 * JSON is handed to a retained CurrentNewApiParserFragment. When that fragment calls
 * onTaskCompleted, loadContent copies its parsed fields into the views. A missing zone, any
 * exception or empty conditions ends in showWarning, whose OK button closes the activity. The
 * fragment reference and the progress dialog are shared by these paths, and each UI update is
 * posted through runOnUiThread.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class CurrentViewNewApi extends Activity implements CurrentNewApiParserFragment.ParserCallback {

    /**
     * Tag under which the worker fragment is added and later looked up, so a recreated activity
     * finds the same retained instance.
     */
    private static final String TASK_FRAGMENT = "task_fragment";
    private CurrentNewApiParserFragment parserFragment;
    private ProgressDialog progress = null;
    /**
     * Read once in onCreate; onResume and onPause both test it, so the ad resume and pause calls
     * stay paired for this activity's life.
     */
    private boolean removeAdsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.current_view_newapi);

        SharedPreferences savedValues = getSharedPreferences("WelcomeView", 0);

        // A number above zero selects per-location keys such as "CITY3"; 0 or the default -1 falls
        // back to the plain "CITY" key.
        int mLocNumber = savedValues.getInt("LOCATIONNUM", -1);

        String city;
        if (mLocNumber > 0) {
            city = savedValues.getString("CITY" + mLocNumber, "");
        } else {
            city = savedValues.getString("CITY", "");
        }

        // Stored names keep URL encoding for spaces, e.g. "San%20Diego" becomes the title "San
        // Diego".
        setTitle(city.replace("%20", " "));

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.progress_message));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner stays up until onTaskCompleted, onPause or the failure path dismisses it.
        progress.show();

        final FragmentManager fm = getFragmentManager();

        // Check to see if we have retained the worker fragment.
        parserFragment = (CurrentNewApiParserFragment) fm.findFragmentByTag(TASK_FRAGMENT);

        removeAdsPurchased = savedValues.getBoolean("REMOVEADS", false);

        // getForecast answers through the callback below, and all UI work inside that callback is
        // posted with runOnUiThread.
        ForecastNowApp app = ForecastNowApp.getInstance();

        //Get the forecast URLs for the lat/lng from weather.gov
        app.getForecast(new ForecastCallback() {
            @Override
            public void run(JSONObject forecast) {
                String forecastURL;
                try {
                    // A direct "forecastZone" URL wins; otherwise a zone id under "location" is
                    // turned into a zones URL. A missing zone or the literal text "null" leaves
                    // the URL null, and then the warning shows, as for any other failure.
                    if (forecast.has("forecastZone")) {
                        forecastURL = forecast.getString("forecastZone");
                    } else if (forecast.has("location")) {
                        JSONObject location = forecast.getJSONObject("location");
                        if (location.has("zone")) {
                            String forecastZone = location.getString("zone");
                            if (forecastZone != null && !forecastZone.equals("null")) {
                                forecastURL = "https://api.weather.gov/zones/forecast/" + forecastZone;
                            } else {
                                forecastURL = null;
                            }
                        } else {
                            forecastURL = null;
                        }
                    } else {
                        forecastURL = null;
                    }
                    if (forecastURL != null) {
                        // If the Fragment is non-null, then it is being retained
                        // over a configuration change.
                        if (parserFragment == null) {
                            // Create the Fragment with the forecast URL.
                            parserFragment = CurrentNewApiParserFragment.newInstance(forecastURL);
                            // The fragment reports back through onTaskCompleted, this activity's
                            // ParserCallback method.
                            fm.beginTransaction().add(parserFragment, TASK_FRAGMENT).commit();

                        } else {
                            // The retained worker may still be loading; loadContent reads whatever
                            // it holds. The spinner is dismissed here only once loadedData is set;
                            // otherwise it stays up until onTaskCompleted or onPause dismisses it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                // The Fragment exists. Circle spinning will be restarted automatically.
                                    loadContent();

                                    // If the Fragment has already loaded the data, then hide
                                // the ProgressDialog.
                                    if (parserFragment.loadedData) {
                                        CurrentViewNewApi.this.progress.dismiss();
                                    }
                                }
                            });
                        }
                    } else {
                        // Thrown so that a missing zone takes the same catch path as JSON errors:
                        // the spinner is dismissed and the warning is shown.
                        throw new Exception("No forecast zone");
                    }
                }
                catch (Exception exc) {
                    // Any failure lands here, including a JSONException from getString or
                    // getJSONObject.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Dismiss the progress dialog if it's showing
                            if (progress != null && progress.isShowing()) {
                                CurrentViewNewApi.this.progress.dismiss();
                            }
                            showWarning();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!removeAdsPurchased) {
            // AATKit is told about the resume; this is paired with the pause call in onPause under
            // the same flag.
            AATKit.onActivityResume(this);
            ForecastNowApp app = ForecastNowApp.getInstance();
            if (app != null) {
                FullscreenPlacement interstitialPlacement = app.getInterstitialIfAvailable();
                if (interstitialPlacement != null) {
                    // An interstitial is shown on each resume when the app has one ready.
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

    /**
     * Called by the worker fragment when its task ends, whatever the outcome. The work is posted
     * to the main thread because views and dialogs may only be touched there.
     */
    @Override
    public void onTaskCompleted() {
        // The background task completed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views are filled only when this activity holds a fragment reference; the spinner
                // is dismissed either way.
                if (parserFragment != null) {
                    loadContent();
                }
                if (CurrentViewNewApi.this.progress != null && progress.isShowing()) {
                    CurrentViewNewApi.this.progress.dismiss();
                }
            }
        });
    }

    /**
     * Fills the layout from the fragment's public fields. A null conditionValues counts as no data
     * and shows the warning instead; the icon and the update date are each optional.
     */
    private void loadContent() {
        if (parserFragment.conditionValues == null) {
            showWarning();
        } else {
            if (parserFragment.iconURL != null) {
                ImageView icon = (ImageView) findViewById(R.id.icon);
                Picasso.get().
                        load(parserFragment.iconURL).
                        into(icon);
            }

            // Values of -190 or below are treated as no reading and leave the temperature view
            // untouched.
            if (parserFragment.currentTemp > -190) {
                TextView temp = (TextView) findViewById(R.id.temp);
                // The pattern "#" prints no decimals, so 72.4 shows as "72".
                temp.setText(new DecimalFormat("#").format(parserFragment.currentTemp));

                // Below 40 is blue and above 70 is red; 40 to 70 inclusive keep the layout's
                // color. For example, 35 is blue, 55 is unchanged and 72 is red.
                if (parserFragment.currentTemp < 40) {
                    temp.setTextColor(Color.BLUE);
                } else if (parserFragment.currentTemp > 70) {
                    temp.setTextColor(Color.RED);
                }
            }

            TextView condTitles = (TextView) findViewById(R.id.condtitles);
            condTitles.setText(parserFragment.conditionTitles);

            TextView condValues = (TextView) findViewById(R.id.conditions);
            condValues.setText(parserFragment.conditionValues);

            if (parserFragment.updateDate != null) {
                TextView updatedDate = (TextView) findViewById(R.id.updated);
                updatedDate.setText(parserFragment.updateDate);
            }
        }
    }

    /**
     * Skipped once the activity is destroyed, because the callback can arrive after the user has
     * left and a dialog cannot be shown on a window that is gone.
     */
    private void showWarning() {
        if (!isDestroyed()) {
            AlertDialog alertDialog = new AlertDialog.Builder(CurrentViewNewApi.this).create();
            alertDialog.setTitle(R.string.forecast_error_title);
            alertDialog.setMessage(getResources().getString(R.string.current_error));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the activity returns the user to the previous screen instead
                            // of leaving an empty view.
                            CurrentViewNewApi.this.finish();
                        }
                    });
            alertDialog.show();
        }
    }
}
