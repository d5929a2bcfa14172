/*
 * Shows the active weather hazards for the saved location as a list in a dialog-style activity.
 * onCreate reads the selected city from the "WelcomeView" preferences, shows a spinner, and asks
 * the app object for the forecast JSON. It then builds an alert-zone URL from that JSON and
 * fetches the active alerts with OkHttp. The response's "@graph" array goes, on the UI thread, to
 * createHazardList, which fills HazardListItemAdapter with AlertObject rows, may add a
 * snow-probability row, or opens AlertView directly when there is exactly one alert and no snow
 * row. Any failure ends in an empty list with a "no hazards" message naming the city, and tapping
 * a row passes its fields to AlertView.
 */
package com.tordetor.Forecast_Now;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class HazardListNewApiDialog extends ListActivity
{
    /**
     * Spinner shown while the forecast and alerts load. Every exit path, including onDestroy,
     * dismisses it only while it is still showing.
     */
    private ProgressDialog progress = null;
    /**
     * Copied from the app object in onCreate and read later by createHazardList, so the snow row
     * follows the flag as it was when the screen opened.
     */
    private boolean winterData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hazard_list_newapi_dialog);

        SharedPreferences welcomePreferences = getSharedPreferences("WelcomeView", 0);
        // The default -1 means no location number was saved, and any value of 0 or below selects
        // the unnumbered keys. For example, 2 reads "CITY2", while -1 reads "CITY".
        int savedLocationNumber = welcomePreferences.getInt("LOCATIONNUM", -1);

        String errorWarning = "";
        if (savedLocationNumber > 0)
        {
            errorWarning = welcomePreferences.getString("CITY" + savedLocationNumber, "");
        }
        else
        {
            errorWarning = welcomePreferences.getString("CITY", "");
        }
        // Stored names keep URL-encoded spaces, so "San%20Diego" is shown as "San Diego".
        errorWarning = errorWarning.replace("%20", " ");
        errorWarning = getResources().getString(R.string.no_hazards) + " " + errorWarning;
        // Final copy of the full empty-list message so the anonymous callbacks below can capture
        // it.
        final String cityName = errorWarning;

        // ListActivity shows this view in place of the list while the adapter has no rows, so
        // setting its text and an empty adapter together produces the "no hazards" screen.
        final TextView emptyText = findViewById(android.R.id.empty);

        progress = new ProgressDialog(this);
        progress.setMessage(
                getResources().getString(R.string.progress_message));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();

        // The callbacks reach the activity through this weak reference, so a pending forecast or
        // network call does not by itself keep a closed screen alive.
        final WeakReference<HazardListNewApiDialog> activityReference = new WeakReference<>(this);

        ForecastNowApp forecastApp = ForecastNowApp.getInstance();
        winterData = forecastApp.hasWinterData;

        forecastApp.getForecast(new ForecastCallback()
        {
            @Override
            public void run(JSONObject forecastJson)
            {
                try
                {
                    String apiURL = null;
                    // Two forecast shapes are accepted: a "forecastZone" URL, or a "location"
                    // object carrying a bare "zone" code. If neither yields a zone, apiURL stays
                    // null.
                    if (forecastJson.has("forecastZone"))
                    {
                        // Swaps the path segment to turn the zone's forecast URL into its
                        // active-alerts URL, e.g. ".../zones/forecast/XYZ001" becomes
                        // ".../alerts/active/zone/XYZ001".
                        apiURL = forecastJson.getString("forecastZone").replace("zones/forecast", "alerts/active/zone");
                    }
                    else if(forecastJson.has("location"))
                    {
                        JSONObject locationJson = forecastJson.getJSONObject("location");
                        if(locationJson.has("zone"))
                        {
                            String zone = locationJson.getString("zone");
                            // org.json returns the text "null" for a JSON null value, so that text
                            // is treated as having no zone.
                            if (zone != null && !zone.equals("null"))
                            {
                                apiURL = "https://api.weather.gov/alerts/active/zone/" + zone;
                            }
                        }
                    }

                    if (apiURL == null)
                    {
                        // Sends the missing-zone case into the same catch that shows the empty "no
                        // hazards" list.
                        throw new Exception("No valid URL");
                    }

                    // The call is asynchronous and OkHttp runs the callback on its own thread, so
                    // both outcomes below post their view work through runOnUiThread. The Accept
                    // header asks for JSON-LD, which puts the alert list under "@graph".
                    forecastApp.getOkhttpClient().newCall(new Request.Builder().addHeader("Accept", "application/ld+json")
                            .addHeader("User-Agent",
                            "com.tordetor.ForecastNow, support@weather-app.example")
                            .url(apiURL).build()).enqueue(new Callback()
                    {
                        // The activity is read once when the callback object is built; a response
                        // whose screen has closed by the time it reaches the UI thread is dropped.
                        final HazardListNewApiDialog activity = activityReference.get();

                        @Override
                        public void onFailure(Call call, IOException e)
                        {
                            if (activity != null)
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The screen may have closed while the request was in
                                        // flight; its views and adapter are then left alone.
                                        if (activity.isFinishing())
                                        {
                                            return;
                                        }
                                        if (progress != null && progress.isShowing())
                                        {
                                            progress.dismiss();
                                        }
                                        emptyText.setText(cityName);
                                        activity.setListAdapter(new HazardListItemAdapter(null));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException
                        {
                            try
                            {
                                // A failure to read or parse the body, or a missing "@graph" key,
                                // throws and lands in the catch below, which shows the same empty
                                // list as a network failure.
                                JSONObject result = new JSONObject(response.body().string());
                                final JSONArray hazardList = result.getJSONArray("@graph");
                                if (activity != null)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (!activity.isFinishing())
                                            {
                                                // createHazardList dismisses the spinner itself, so
                                                // this path does not.
                                                activity.createHazardList(hazardList);
                                            }
                                        }
                                    });
                                }
                            }
                            catch(Exception e)
                            {
                                if (activity != null)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (activity.isFinishing())
                                            {
                                                return;
                                            }
                                            if (progress != null && progress.isShowing())
                                            {
                                                progress.dismiss();
                                            }
                                            emptyText.setText(cityName);
                                            activity.setListAdapter(new HazardListItemAdapter(null));
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                catch(Exception e)
                {
                    // Covers a missing zone and JSON errors in the forecast. Unlike the network
                    // callbacks, it updates the views directly without posting to the UI thread.
                    final HazardListNewApiDialog activity = activityReference.get();
                    if(activity != null)
                    {
                        if (progress != null && progress.isShowing())
                        {
                            progress.dismiss();
                        }
                        emptyText.setText(cityName);
                        activity.setListAdapter(new HazardListItemAdapter(null));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() 
    {
    	// Dismissed before the activity is torn down, so the dialog does not outlive its window.
    	if (progress != null && progress.isShowing())
    	{
    		progress.dismiss();
    	}
    	super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id)
    {
        super.onListItemClick(listView, view, position, id);

        // Rows are AlertObjects from HazardListItemAdapter. The snow row carries only title and
        // snowURL, so its other extras are null, and alert rows carry no snowURL.
        AlertObject clickedItem = (AlertObject)getListAdapter().getItem(position);

        Intent launchAlertView = new Intent(this, AlertView.class);

        Bundle bundle = new Bundle();
        bundle.putString("TITLE", clickedItem.title);
        bundle.putString("SNOWURL", clickedItem.snowURL);
        bundle.putString("HEADLINE", clickedItem.headline);
        bundle.putString("DESCRIPTION", clickedItem.description);
        bundle.putString("INSTRUCTION", clickedItem.instruction);
        launchAlertView.putExtras(bundle);

        startActivity(launchAlertView);
    }

    private void createHazardList(JSONArray hazards)
    {
    	if (progress != null && progress.isShowing())
    	{
    		progress.dismiss();
    	}
    	
    	// When the app object is gone, the method stops after hiding the spinner and leaves the
    	// list unset.
    	if (ForecastNowApp.getInstance() == null)
    	{
    		return;
    	}

    	SharedPreferences welcomePreferences = getSharedPreferences("WelcomeView", 0);
    	
    	int savedLocationNumber = welcomePreferences.getInt("LOCATIONNUM", -1);
    	
    	String cityName = "";
    	// The radar key uses the same numbering as the city key: location 3 uses "RADARCODE3", and
    	// an unnumbered location uses "RADARCODE" itself.
    	String radarCode = "RADARCODE";
    	
    	if (savedLocationNumber > 0)
    	{
    		cityName = welcomePreferences.getString("CITY" + savedLocationNumber, "");
    		radarCode = radarCode + savedLocationNumber;
    	}
    	else
    	{
    		cityName = welcomePreferences.getString("CITY", "");
    	}
    	cityName = cityName.replace("%20", " ");

    	int numRows = 0;
    	if (hazards != null)
    	{
    		numRows = hazards.length();
    	}
    	
    	ArrayList<AlertObject> allAlerts = new ArrayList<>();
    	
    	String stationID = welcomePreferences.getString(radarCode, null);
    	
    	// A snow row needs both a stored station ID for this location and the winter-data flag
    	// captured in onCreate.
    	boolean hasSnow = (stationID != null && winterData);

        // Cases: 0 alerts and no snow shows the message; 2 or more alerts lists them all with snow
        // last; 1 alert with snow lists both; 1 alert without snow opens it directly; 0 alerts
        // with snow lists only the snow row.
        if (numRows == 0 && !hasSnow)
        {
            //Redraw the case where there are no warnings with the city name
            String errorWarning = getResources().getString(R.string.no_hazards) + " " + cityName;
            TextView emptyText = findViewById(android.R.id.empty);
            emptyText.setText(errorWarning);
            setListAdapter(new HazardListItemAdapter(null));
    	}
        else
        {
            try
            {
                // For example, 3 alerts with snow give rows 0 to 2 for the alerts and row 3 for
                // snow.
                if (numRows > 1)
                {
                    for (int i = 0; i < numRows; i++)
                    {
                        JSONObject alertObject = hazards.getJSONObject(i);
                        AlertObject thisAlert = new AlertObject();

                        // getString throws when a key is absent, which ends the loop early; the
                        // catch below keeps the alerts added so far.
                        thisAlert.title = alertObject.getString("event");
                        thisAlert.headline = alertObject.getString("headline");
                        thisAlert.description = alertObject.getString("description");
                        String instruction = alertObject.getString("instruction");
                        if(instruction != null && !instruction.equals("null"))
                        {
                            thisAlert.instruction = instruction;
                        }
                        else
                        {
                            thisAlert.instruction = "";
                        }

                        // Index i equals the current list size at this point, so this appends in
                        // array order.
                        allAlerts.add(i, thisAlert);
                    }
                    if (hasSnow)
                    {
                        AlertObject thisAlert = new AlertObject();
                        thisAlert.title = getResources().getString(R.string.snow);
                        thisAlert.snowURL = "https://www.wpc.ncep.noaa.gov/Prob_Precip/idss-map/mapgen.php?office=" + stationID + "&ptype=prob_sn&summary=true&product=expected_range";
                        allAlerts.add(numRows, thisAlert);
                    }
                }
                else if(numRows > 0 && hasSnow)
                {
                    JSONObject alertObject = hazards.getJSONObject(0);
                    AlertObject thisAlert = new AlertObject();
                    thisAlert.title = alertObject.getString("event");
                    thisAlert.headline = alertObject.getString("headline");
                    thisAlert.description = alertObject.getString("description");
                    // As in the multi-alert branch, the text "null" is stored as empty text.
                    String instruction = alertObject.getString("instruction");
                    thisAlert.instruction = instruction.equals("null") ? "" : instruction;
                    allAlerts.add(0, thisAlert);

                    AlertObject snowAlert = new AlertObject();
                    snowAlert.title = getResources().getString(R.string.snow);
                    snowAlert.snowURL = "https://www.wpc.ncep.noaa.gov/Prob_Precip/idss-map/mapgen.php?office=" + stationID + "&ptype=prob_sn&summary=true&product=expected_range";
                    allAlerts.add(1, snowAlert);
                }
                else if(numRows == 1)
                {
                    //A single alert without snow opens the alert directly
                    JSONObject thisWarning = hazards.getJSONObject(0);
                    Intent launchAlertView = new Intent(this, AlertView.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE", thisWarning.getString("event"));
                    bundle.putString("HEADLINE", thisWarning.getString("headline"));
                    bundle.putString("DESCRIPTION", thisWarning.getString("description"));
                    String instruction = thisWarning.getString("instruction");
                    // A JSON null instruction arrives as the text "null" and is passed as empty text.
                    if (instruction != null && !instruction.equals("null"))
                    {
                        bundle.putString("INSTRUCTION", instruction);
                    }
                    else
                    {
                        bundle.putString("INSTRUCTION", "");
                    }
                    launchAlertView.putExtras(bundle);

                    startActivity(launchAlertView);
                    // Finishing here means that leaving AlertView skips back past the hazard list.
                    finish();
                }
                else if (hasSnow)
                {
                    AlertObject thisAlert = new AlertObject();
                    thisAlert.title = getResources().getString(R.string.snow);
                    thisAlert.snowURL = "https://www.wpc.ncep.noaa.gov/Prob_Precip/idss-map/mapgen.php?office=" + stationID + "&ptype=prob_sn&summary=true&product=expected_range";
                    allAlerts.add(numRows, thisAlert);
                }
            }
            catch(Exception e)
            {
                //Show whatever alerts were parsed before the error
            }

            // Also reached, with an empty list, after the single-alert branch has called finish.
            // In the other cases it shows whatever allAlerts holds, which may be fewer rows than
            // the array if parsing stopped early.
            setListAdapter(new HazardListItemAdapter(allAlerts));
        }
    }
    
   /**
    * Holds one list row: the alert texts, or, for the snow row, only a title and snowURL.
    */
   static class AlertObject
   {
	   public String title;
	   public String headline;
	   public String description;
	   public String instruction;
       public String snowURL;
   }
    
   static class HazardListItemAdapter extends BaseAdapter
   {
	   /**
	    * May be null, which the adapter treats as an empty list.
	    */
	   private final ArrayList<AlertObject> alerts;
	
	   public HazardListItemAdapter(ArrayList<AlertObject> alerts) 
	   {
		   this.alerts = alerts;
	   }
	
	   public int getCount() 
	   {
		   // A null list counts as zero rows, which lets ListActivity show the empty view.
		   return alerts != null ? alerts.size() : 0;
	   }
	
	   public Object getItem(int position) 
	   {
		   return alerts.get(position);
	   }
	
	   public long getItemId(int position) 
	   {
		   return position;
	   }
	
	   public View getView(int position, View convertView, ViewGroup parent) 
	   {
		   AlertObject item = alerts.get(position);
		   String title = item.title;
	
		   View itemView;
		   // A recycled row view is reused as is and only its title text is replaced, so rows are
		   // inflated only when the list has no view to recycle.
		   if (convertView == null) 
		   {
			   LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService
                       (Context.LAYOUT_INFLATER_SERVICE);

			   // Inflated without attaching it to the parent; the ListView adds the returned view
			   // itself.
			   itemView = inflater.inflate(R.layout.hazard_list_newapi_item, null);
		   } 
		   else 
		   {
			   itemView = convertView;
		   }

		   ((TextView) itemView.findViewById(R.id.title)).setText(title);

		   return itemView;
	   }
   }
}
