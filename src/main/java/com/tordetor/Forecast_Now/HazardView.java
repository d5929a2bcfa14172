/*
 * Fills a list with the hazards that ForecastNowApp's forecast JSON names for the saved location,
 * and opens the picked one in AlertView. The getForecast callback builds AlertObject rows and
 * keeps each hazard's page address in hazardUrls at the same index as its row. It adds a snow row
 * when the app reports winter data. A click on the snow row passes its map address straight on.
 * Any other click downloads the hazard's page with the app's OkHttp client and hands the text of
 * its preformatted block to AlertView.
 */
package com.tordetor.Forecast_Now;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Lists the hazards that the old WFO api names for the saved location, with the snow entry when
 * its office has winter data; picking a hazard downloads its text and opens it in AlertView.
 */
public class HazardView extends ListActivity {

    private ProgressDialog progress = null;
    /**
     * Parallel to the hazard rows: list position i maps to hazardUrls index i. The snow row, added
     * last, has no entry here and is handled before any lookup.
     */
    private final ArrayList<String> hazardUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazard_list_newapi_dialog);

        SharedPreferences welcomePreferences = getSharedPreferences("WelcomeView", 0);
        int savedLocationNumber = welcomePreferences.getInt("LOCATIONNUM", -1);
        String cityName = savedLocationNumber > 0 ? welcomePreferences.getString("CITY" + savedLocationNumber, "")
                : welcomePreferences.getString("CITY", "");
        // Built now so the callback, which may run later, can name the place in the empty-list
        // text.
        final String noHazards = getResources().getString(R.string.no_hazards) + " " + cityName.replace("%20", " ");

        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.progress_message));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();

        ForecastNowApp app = ForecastNowApp.getInstance();

        // The callback runs now with the data held, and again when a download finishes.
        app.getForecast(forecast -> runOnUiThread(() -> {
            // Null while the download is pending: wait for the next call.
            if (forecast == null && !app.downloadFinished) {
                return;
            }
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            ArrayList<HazardListNewApiDialog.AlertObject> allAlerts = new ArrayList<>();
            // Cleared because the callback can run again after a download, and a second run would
            // otherwise append duplicate addresses.
            hazardUrls.clear();
            try {
                // A null forecast after the download finished throws here too, so it shows as no
                // hazards.
                JSONArray hazards = forecast.getJSONObject("data").getJSONArray("hazard");
                JSONArray urls = forecast.getJSONObject("data").getJSONArray("hazardUrl");
                // hazards sets the count; a shorter hazardUrl array throws and the list is
                // cleared.
                for (int i = 0; i < hazards.length(); i++) {
                    HazardListNewApiDialog.AlertObject thisAlert = new HazardListNewApiDialog.AlertObject();
                    thisAlert.title = hazards.getString(i);
                    allAlerts.add(thisAlert);
                    hazardUrls.add(urls.getString(i));
                }
                if (app.hasWinterData) {
                    HazardListNewApiDialog.AlertObject snowAlert = new HazardListNewApiDialog.AlertObject();
                    snowAlert.title = getResources().getString(R.string.snow);
                    // The office id comes from location.wfo; if that is missing the throw clears
                    // the hazards gathered so far as well.
                    snowAlert.snowURL = "https://www.wpc.ncep.noaa.gov/Prob_Precip/idss-map/mapgen.php?office="
                            + forecast.getJSONObject("location").getString("wfo") + "&ptype=prob_sn&summary=true&product=expected_range";
                    allAlerts.add(snowAlert);
                }
            } catch (Exception e) {
                // Missing data shows as no hazards.
                allAlerts.clear();
            }
            // An empty list, from no hazards or from a parse failure, shows noHazards in the empty
            // view.
            if (allAlerts.isEmpty()) {
                ((TextView) findViewById(android.R.id.empty)).setText(noHazards);
                setListAdapter(new HazardListNewApiDialog.HazardListItemAdapter(null));
            } else {
                setListAdapter(new HazardListNewApiDialog.HazardListItemAdapter(allAlerts));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Dismissed so a spinner still up when the screen goes away is not left on a dead window.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        HazardListNewApiDialog.AlertObject clickedItem = (HazardListNewApiDialog.AlertObject) getListAdapter().getItem(position);
        Intent launchAlertView = new Intent(this, AlertView.class);
        launchAlertView.putExtra("TITLE", clickedItem.title);

        // The snow row opens AlertView with its map address and needs no download.
        if (clickedItem.snowURL != null) {
            launchAlertView.putExtra("SNOWURL", clickedItem.snowURL);
            startActivity(launchAlertView);
            return;
        }

        // The hazard's page holds its text in a preformatted block.
        ForecastNowApp.getInstance().getOkhttpClient().newCall(new Request.Builder().url(hazardUrls.get(position)).build())
                .enqueue(new Callback() {
                    // A failed download opens nothing and leaves the list as it is.
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // onResponse runs on OkHttp's background thread, so only the startActivity
                        // below is posted to the UI thread.
                        String page = response.body().string();
                        // Takes the first <pre> and the first </pre> after it; 5 is the length of
                        // "<pre>". Example: "<pre> Flood Watch </pre>" gives start 0 and end 18,
                        // and the trimmed text is "Flood Watch".
                        int start = page.indexOf("<pre>");
                        int end = page.indexOf("</pre>", start);
                        // A page without the block opens nothing. The start check also covers
                        // indexOf, which treats a -1 start as a search from the beginning.
                        if (start >= 0 && end > start) {
                            launchAlertView.putExtra("HEADLINE", clickedItem.title);
                            launchAlertView.putExtra("DESCRIPTION", page.substring(start + 5, end).trim());
                            runOnUiThread(() -> {
                                // The screen may have closed while the page downloaded.
                                if (!isDestroyed())
                                    startActivity(launchAlertView);
                            });
                        }
                    }
                });
    }
}
