/*
 * Lists the multi-day forecast for the saved location. onCreate picks a forecast URL: the stored
 * grid data URL plus "/forecast", or the "forecast" field of the app's forecast JSON. That URL
 * goes to a retained DailyParserFragmentNewApi. When the fragment reports through onTaskCompleted,
 * its itemList is bound to RSSListAdaptor, which fills one row per period. A fragment retained
 * across a configuration change is reused and its items are shown at once. The progress dialog
 * appears only when a new fragment is created and is dismissed on completion, failure or pause.
 */
package com.tordetor.Forecast_Now;

import android.app.FragmentManager;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class DailyViewNewApi extends ListActivity implements DailyParserFragmentNewApi.ParserCallback {

    /**
     * Tag used to add the retained worker and to find it again after re-creation.
     */
    private static final String TASK_FRAGMENT = "task_fragment";
    private DailyParserFragmentNewApi parserFragment;
    private ProgressDialog progress;
    private boolean removeAdsPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daily_list);

        SharedPreferences savedValues = getSharedPreferences("WelcomeView", 0);

        String city;
        String gridData;
        // A number above zero selects numbered keys, e.g. 2 reads "CITY2" and "GRIDDATA2"; 0 or
        // the default -1 uses the unnumbered keys.
        int mLocNumber = savedValues.getInt("LOCATIONNUM", -1);

        if (mLocNumber > 0) {
            city = savedValues.getString("CITY" + mLocNumber, "");
            gridData = savedValues.getString("GRIDDATA" + mLocNumber, "");
        } else {
            city = savedValues.getString("CITY", "");
            gridData = savedValues.getString("GRIDDATA", "");
        }
        // Stored names keep %20 for spaces; these are turned back into spaces for the title.
        setTitle(city.replace("%20", " "));

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.progress_message));
        // Not shown yet: only the path that creates a new worker fragment shows it.
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        removeAdsPurchased = savedValues.getBoolean("REMOVEADS", false);

        final FragmentManager fm = getFragmentManager();

        // Check to see if we have retained the worker fragment.
        parserFragment = (DailyParserFragmentNewApi) fm.findFragmentByTag(TASK_FRAGMENT);

        // Copied to a final local so the anonymous callback can capture it.
        final String gridDataURL = gridData;
        ForecastNowApp app = ForecastNowApp.getInstance();

        //Get the forecast URL for the lat/lng from weather.gov
        app.getForecast(new ForecastCallback() {
            @Override
            public void run(JSONObject forecastValues) {
                try {

                    String forecastURL;

                    if (!gridDataURL.isEmpty()) {
                        forecastURL = gridDataURL + "/forecast";
                    } else {
                        // Throws JSONException when the field is absent, which leads to the catch
                        // below.
                        forecastURL = forecastValues.getString("forecast");
                    }
                    // If the Fragment is non-null, then it is being retained
                    // over a configuration change.
                    if (parserFragment == null) {
                        // Create the Fragment with the forecast URL.
                        DailyViewNewApi.this.progress.show();
                        parserFragment = DailyParserFragmentNewApi.newInstance(forecastURL);
                        // The worker starts its download in its own onCreate and reports through
                        // onTaskCompleted.
                        fm.beginTransaction().add(parserFragment, TASK_FRAGMENT).commit();

                    } else {
                        // A retained worker's list is shown as it stands. If the worker is still
                        // loading, it calls onTaskCompleted on this new host when it finishes, and
                        // the list is bound again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            // The Fragment exists; show the items it holds.
                                setListAdapter(new RSSListAdaptor(DailyViewNewApi.this, R.layout.daily_list, parserFragment.itemList));
                            }
                        });
                    }
                }
                catch (Exception exc) {
                    // Failures only dismiss the spinner; no message is shown and the list stays
                    // empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Dismiss the progress dialog if it's showing
                            if (progress != null && progress.isShowing()) {
                                DailyViewNewApi.this.progress.dismiss();
                            }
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
            // Paired with the pause call in onPause under the same flag.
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
     * The worker calls this on OkHttp's background thread, so the adapter is set on the main
     * thread. Each call builds a new adapter over the same itemList.
     */
    @Override
    public void onTaskCompleted() {
        // The background task completed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setListAdapter(new RSSListAdaptor(DailyViewNewApi.this, R.layout.daily_list, parserFragment.itemList));
                if (DailyViewNewApi.this.progress != null && progress.isShowing()) {
                    DailyViewNewApi.this.progress.dismiss();
                }
            }
        });
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    private static class RowHolder {

        TextView  day;
        TextView  shortForecast;
        TextView  temperature;
        TextView  detailedForecast;
        ImageView iconImage;
    }


    /**
     * Adapter that keeps its own reference to the fragment's list, so getCount and getItem read
     * the live list; they report 0 and null when the list is null.
     */
    static class RSSListAdaptor extends ArrayAdapter<DailyItemNewApi> {

        private final Context context;
        private final ArrayList<DailyItemNewApi> itemList;

        RSSListAdaptor(Context context, @SuppressWarnings("SameParameterValue") int resource, ArrayList<DailyItemNewApi> itemList) {
            super(context, resource, itemList);
            this.context = context;
            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return itemList != null ? itemList.size() : 0;
        }

        @Override
        public DailyItemNewApi getItem(int position) {
            return itemList != null ? itemList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so rows show without click or selection feedback;
            // areAllItemsEnabled agrees with this.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The ViewHolder pattern increases performance by not requiring
            // constant trips to findViewById.
            RowHolder rowHolder;
            // A row is inflated only when the list has none to recycle; passing false applies the
            // parent's layout params without attaching the row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.daily_list_item, parent, false);
                rowHolder = new RowHolder();
                rowHolder.day = convertView.findViewById(R.id.day);
                rowHolder.shortForecast = convertView.findViewById(R.id.short_forecast);
                rowHolder.temperature = convertView.findViewById(R.id.temperature);
                rowHolder.detailedForecast = convertView.findViewById(R.id.detailed_forecast);
                rowHolder.iconImage = convertView.findViewById(R.id.iconimage);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }

            // Update the row content from the data object.
            DailyItemNewApi listItem = getItem(position);
            if (listItem != null) {
                // Null text fields are shown as empty strings, so these views do not keep a
                // recycled row's old text.
                rowHolder.day.setText(listItem.day != null ? listItem.day : "");
                rowHolder.shortForecast.setText(listItem.shortForecast != null ? listItem.shortForecast : "");

                if (listItem.temperature != null) {
                    // Daytime periods get the high label in red and night periods the low label in
                    // blue. For example, a daytime "72F" shows as the high string, a space, then
                    // "72F".
                    String temps = listItem.isDaytime ? (context.getString(R.string.high) + " " + listItem.temperature) : (context.getString(R.string.low) + " " + listItem.temperature);
                    rowHolder.temperature.setText(temps);
                    rowHolder.temperature.setTextColor(listItem.isDaytime ? Color.RED : Color.BLUE);
                }

                rowHolder.detailedForecast.setText(listItem.detailedForecast != null ? listItem.detailedForecast : "");

                if (listItem.iconURL != null) {
                    // Picasso fetches the image and sets it on the view asynchronously.
                    Picasso.get().load(listItem.iconURL).into(rowHolder.iconImage);
                }
            }
            return convertView;
        }
    }
}
