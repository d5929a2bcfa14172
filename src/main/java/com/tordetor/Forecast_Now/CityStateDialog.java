/*
 * Asks the user for a US location as a five-digit zip or as "City, ST". It returns the location to
 * the caller as CITY, STATE, ZIP, COUNTRY, LATITUDE and LONGITUDE extras with RESULT_OK, or as
 * ERROR with RESULT_CANCELED. The OK handler parses the entry into cityName, stateCode, zipCode
 * and locationText, then runs TestGeocoder on a fixed sample query to check whether the platform
 * Geocoder answers. If that lookup yields the locality Dallas, GeocodeTask geocodes the real
 * entry. Otherwise the entry goes to the weather service's zip/city lookup, and the coordinates
 * are read from the query string of the URL the request ends at.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CityStateDialog extends Activity implements View.OnClickListener 
{
    /**
     * Set by onClick and read by the tasks' onPostExecute through the activity reference, so all
     * four must be set before GetCoordinates runs.
     */
    private String cityName = "";
    private String stateCode = "";
    private String zipCode = "";
    private String locationText;
    /**
     * Static, so one field of each kind is shared across instances. Each onPostExecute nulls its
     * own field, and onDestroy cancels whatever is still held.
     */
    private static GeocodeTask gTask = null;
    private static TestGeocoder tTask = null;
    protected void onCreate(Bundle savedInstanceState) 
    {
        @SuppressWarnings("unused")
        SharedPreferences settings = getSharedPreferences("WelcomeView", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_state_dialog);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // Shows the soft keyboard when the field gains focus and hides it when focus leaves.
        findViewById(R.id.location).setOnFocusChangeListener((view, hasFocus) -> {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            if(hasFocus) {
                inputMethodManager.showSoftInput(view, 0);
            }
            else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(tTask != null) {
            tTask.cancel(true);
            tTask = null;
        }
        if(gTask != null) {
            gTask.cancel(true);
            gTask = null;
        }
    }
    
    public void onClick(View view)
    {
        int viewID = view.getId();
        // Only OK and cancel get this listener, so any other id is the cancel button and falls
        // through to RESULT_CANCELED.
        if(viewID == R.id.ok)           // if OK button pushed
        {
            EditText editText = findViewById(R.id.location);
            // Get the entry text and length
            locationText = editText.getText().toString().trim();
            int length = locationText.length();
            //Simple Zip Code Entry?
            if(locationText.matches("^\\d{5}$")){
                zipCode = locationText;
                cityName = "";
                stateCode = "";
                editText.setText(getString(R.string.retrieve));
                // Disabling OK blocks a second lookup while one runs, and the field shows the
                // retrieve text meanwhile.
                view.setEnabled(false);
                GetCoordinates(this);
                return;
            }
            //City with embedded comma and state 2char code Entry?
            if(locationText.matches("^[a-zA-Z]+( [a-zA-Z]+)*,[ ]*[a-zA-Z]{2}$")){
                int commaIndex = locationText.indexOf(',');
                if(commaIndex != -1) {
                    //break out city from state and zip
                    cityName = locationText.substring(0, commaIndex);
                    stateCode = locationText.substring(length - 2, length).toUpperCase(Locale.US);
                    zipCode = "";
                }
                editText.setText(getString(R.string.retrieve));
                view.setEnabled(false);
                GetCoordinates(this);
                return;
            }
            else if(length > 4) {
                // it looks like City state entry so get city and state
                cityName = locationText.substring(0, length - 3);
                // Any other entry longer than four characters is split by position: the last two
                // characters are the state and the text before the separator is the city. For
                // example, "Austin TX" (9 characters) gives "Austin", "TX" and locationText
                // "Austin,TX".
                cityName = cityName.trim();
                stateCode = locationText.substring(length - 2, length);
                stateCode = stateCode.toUpperCase(Locale.US);
                // hold for later verification
                locationText = cityName + "," + stateCode;
                zipCode = "";
                editText.setText(getString(R.string.retrieve));
                view.setEnabled(false);
                GetCoordinates(this);
                return;
            }
            else {
                // Entries of four characters or fewer show the error text in place of the entry,
                // and the dialog stays open.
                editText.setText(getString(R.string.entry_error));
                editText.setSelection(11);
                return;
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
    
    /**
     * The task is stored in the static field before execute so that onDestroy can cancel it.
     */
    private static void GetCoordinates(CityStateDialog view) {
        tTask = new TestGeocoder(view);
        //just to verify that location can be retrieved from city,state entry from Android Geocoder
        tTask.execute("75227"); //find anything
    }

    /**
     * Geocodes the user's entry with the platform Geocoder and finishes the dialog with either the
     * first match's fields or ERROR.
     */
    private static class GeocodeTask extends AsyncTask<String, Void, List<Address>> {
        private final WeakReference<CityStateDialog> activityReference;
        public GeocodeTask(CityStateDialog activity) {
            this.activityReference = new WeakReference<>(activity);
        }
        /**
         * Geocoder exceptions, such as an unavailable service or network error, yield null, which
         * onPostExecute treats as no match.
         */
        protected List<Address> doInBackground(String... addressText) {
            List<Address> addresses = null;
            try {
                CityStateDialog activity = this.activityReference.get();
                if (activity != null) {
                    //call to Android Geocoder for input entry
                    Geocoder geocoder = new Geocoder(activity);
                    addresses = geocoder.getFromLocationName(addressText[0], 1);
                }
            } catch (Exception ex) {
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            // Cleared first so that onDestroy does not try to cancel a task that has already
            // finished.
            gTask = null;
            CityStateDialog activity = activityReference.get();
            if (activity != null) {
                Intent intent = new Intent();
                // Only one result is requested, so the first entry is the whole answer.
                if(addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (address != null) {
                        String postalCode = address.getPostalCode();
                        if(postalCode != null) {
                            intent.putExtra("ZIP", postalCode);
                        }
                        String adminArea = address.getAdminArea();
                        if(adminArea != null) {
                            intent.putExtra("STATE", adminArea);
                        }
                        String countryCode = address.getCountryCode();
                        if(countryCode != null) {
                            intent.putExtra("COUNTRY", countryCode);
                        }
                        // Falls back to the first address line when there is no locality. Spaces
                        // become %20 as on the other paths, so "New York" becomes "New%20York".
                        String cityName = (address.getLocality() != null) ?
                                address.getLocality() :
                                (address.getAddressLine(0));
                        cityName = cityName.replace(" ", "%20");
                        intent.putExtra("CITY", cityName);
                        // Address gives doubles; they are narrowed to float, the type the other
                        // paths also store.
                        float latitude = (float)address.getLatitude();
                        float longitude = (float) address.getLongitude();
                        intent.putExtra("LATITUDE", latitude);
                        intent.putExtra("LONGITUDE", longitude);
                        activity.setResult(RESULT_OK, intent);
                    }
                    else {
                        intent.putExtra("ERROR", true);
                        activity.setResult(RESULT_CANCELED, intent);
                    }
                }
                else {
                    intent.putExtra("ERROR", true);
                    activity.setResult(RESULT_CANCELED, intent);
                }
                activity.finish();
            }
        }
    }

    /**
     * Runs the fixed sample lookup and uses its outcome to choose between GeocodeTask and the web
     * lookup for the real entry.
     */
    private static class TestGeocoder extends AsyncTask<String, Void, List<Address>> {
        private final WeakReference<CityStateDialog> activityReference;
        public TestGeocoder(CityStateDialog activity) {
            this.activityReference = new WeakReference<>(activity);
        }
        /**
         * Exceptions yield null, which sends the flow to the web lookup below.
         */
        protected List<Address> doInBackground(String... addressText) {
            List<Address> addresses = null;
            try {
                CityStateDialog activity = this.activityReference.get();
                if (activity != null) {
                    //Uses Android Geocoder for test City,State entry
                    Geocoder geocoder = new Geocoder(activity);
                    addresses = geocoder.getFromLocationName(addressText[0], 1);
                }
            } catch (Exception ex) {
            }
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            tTask = null;
            CityStateDialog activity = activityReference.get();
            if (activity != null) {
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (address != null) {
                        String locale = address.getLocality();
                        // Only this locality selects GeocodeTask. Any other locality, a null
                        // locality, or an empty or null list falls through to the web lookup.
                        if (locale != null
                                && locale.equalsIgnoreCase("Dallas")) {
                            //use this for Gridpoint and no region first then Zip
                            //might be valid city, Dallas seems to cause problems
                            gTask = new GeocodeTask(activity);
                            // For city entries the comma becomes a space, so "Austin,TX" becomes
                            // "Austin TX". For a zip, locationText is just the five digits.
                            if (activity.zipCode.isEmpty())     //zip is not available
                                gTask.execute(activity.locationText.replace(',',' '));
                            else
                                gTask.execute(activity.locationText);
                            // Returning skips the web lookup; GeocodeTask sets the result and
                            // finishes the activity.
                            return;
                        }
                    }
                }
                // With a state, spaces are encoded: "San Antonio, tx" becomes
                // "San%20Antonio,%20tx". Zip entries are appended as they are.
                String forecastSvc = "https://forecast.weather.gov/zipcity.php" + "?inputstring=";
                // If using city,state var stateCode not empty so try City,State
                if(!activity.stateCode.isEmpty())
                    forecastSvc += activity.locationText.replace(" ", "%20");
                else
                    forecastSvc += activity.locationText;
                OkHttpClient client = ForecastNowApp.getInstance().getOkhttpClient();
                // The local class reads activityReference from the enclosing TestGeocoder rather
                // than holding its own.
                class OkHttpRequestCallback implements Callback {
    
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // No answer: the dialog ends with the error, as when no data is found.
                        CityStateDialog activity = activityReference.get();
                        if (activity != null) {
                            Intent intent = new Intent();
                            intent.putExtra("ERROR", true);
                            activity.setResult(RESULT_CANCELED, intent);
                            activity.finish();
                        }
                    }
    
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        Intent intent = new Intent();
                        try {
                            // OkHttp follows redirects by default, so this is the URL of the final
                            // request. Only its query string is used, and the body is closed
                            // unread.
                            HttpUrl url = response.request().url();
                            response.body().close();
                            String assyncResult = url.toString();
                            // response has been acquired from url call
                            CityStateDialog activity = activityReference.get();
                            if (activity != null) {
                                if (assyncResult != null) {
                                    // For a URL ending
                                    // "CityName=Fort+Worth&state=TX&site=X&lat=32.75&lon=-97.33",
                                    // adding 5 skips "&lat=", so lat is 32.75 up to "&lon=". lon
                                    // is everything after the next 5 characters, -97.33, so lon
                                    // must be the last parameter.
                                    int startFragment = assyncResult.indexOf("&lat=");
                                    if (startFragment > 0) { // if found lat show Point Forecast
                                        startFragment += 5;
                                        int endFragment = assyncResult.indexOf("&lon=", startFragment);
                                        float lat, lon;
                                        if (endFragment != -1 && endFragment > startFragment) {
                                            lat = Float.valueOf(assyncResult.substring(startFragment, endFragment));
                                            intent.putExtra("LATITUDE", lat); //substring after lat then before lng
                                            startFragment = endFragment + 5;
                                            lon = Float.valueOf(assyncResult.substring(startFragment, assyncResult.length())); //rest of url string
                                            intent.putExtra("LONGITUDE", lon);
                                            String city;
                                            String state;
                                            // CityName is searched from the start of the URL.
                                            // "Fort+Worth" becomes "Fort%20Worth"; adding 7 skips
                                            // "&state=", and the state runs to the next '&',
                                            // giving "TX". When either part is missing, its extra
                                            // is simply left out.
                                            startFragment = assyncResult.indexOf("CityName=");
                                            if (startFragment > 0) { // if found create call to Point Forecast with given World Position
                                                startFragment += 9;
                                                endFragment = assyncResult.indexOf("&state=", startFragment);
                                                if (endFragment != -1 && endFragment > startFragment) {
                                                    city = assyncResult.substring(startFragment, endFragment);
                                                    intent.putExtra("CITY", city.replace("+", "%20"));
                                                    startFragment = endFragment + 7;
                                                    endFragment = assyncResult.indexOf('&', startFragment);
                                                    if (endFragment != -1 && endFragment > startFragment) {
                                                        state = assyncResult.substring(startFragment, endFragment);
                                                        intent.putExtra("STATE", state);
                                                    }
                                                }
                                            }
                                            // ZIP is the entered zip, or empty for city entries,
                                            // and COUNTRY is fixed to US.
                                            intent.putExtra("ZIP", activity.zipCode);
                                            intent.putExtra("COUNTRY", "US");
                                            activity.setResult(RESULT_OK, intent);
                                        } else {
                                            //no Data Found on url call
                                            intent.putExtra("ERROR", true);
                                            activity.setResult(RESULT_CANCELED, intent);
                                        }
                                    } else {
                                        // The other redirect shape carries the coordinates as
                                        // textField1 and textField2. In
                                        // "textField1=32.78&textField2=-96.80&e=0", adding 11
                                        // skips "textField1=" and adding 12 skips "&textField2=",
                                        // giving 32.78 and -96.80. The longitude must be followed
                                        // by an '&'.
                                        startFragment = assyncResult.indexOf("textField1"); //if lat was not returned look for textField1
                                        if (startFragment != -1) {  //show Grid Point Forecast
                                            startFragment += 11;
                                            int endFragment = assyncResult.indexOf("&textField2", startFragment);
                                            float lat, lon;
                                            String city;
                                            if (endFragment > 0 && endFragment > startFragment) {
                                                lat = Float.parseFloat(assyncResult.substring(startFragment, endFragment));
                                                intent.putExtra("LATITUDE", lat); //substring after lat then before lng
                                                startFragment = endFragment + 12;       //if endfragment !-1 we know textField1 was there
                                                endFragment = assyncResult.indexOf('&', startFragment);
                                                if (endFragment > 0 && endFragment > startFragment) {
                                                    lon = Float.parseFloat(assyncResult.substring(startFragment, endFragment));
                                                    intent.putExtra("LONGITUDE", lon);
                                                    // This shape has no city in the URL, so the typed
                                                    // city and state are returned instead.
                                                    city = activity.cityName.replace(" ", "%20");
                                                    intent.putExtra("CITY", city);
                                                    intent.putExtra("STATE", activity.stateCode);
                                                    intent.putExtra("ZIP", activity.zipCode);
                                                    intent.putExtra("COUNTRY", "US");
                                                    activity.setResult(RESULT_OK, intent);
                                                }
                                                else { //no Data Found on url call
                                                    intent.putExtra("ERROR", true);
                                                    activity.setResult(RESULT_CANCELED, intent);
                                                }
                                            }
                                            else { //no Data Found on url call
                                                intent.putExtra("ERROR", true);
                                                activity.setResult(RESULT_CANCELED, intent);
                                            }
                                        } else { //no Data Found on url call
                                            intent.putExtra("ERROR", true);
                                            activity.setResult(RESULT_CANCELED, intent);
                                        }
                                    }
                                } else {
                                    //no Data Found on url call
                                    intent.putExtra("ERROR", true);
                                    activity.setResult(RESULT_CANCELED, intent);
                                }
                                // Every path with a live activity reaches finish, whether it
                                // succeeded or not.
                                activity.finish();
                            }
                        } catch (Exception ex) {
                            // A coordinate that fails to parse, or a missing body, ends the dialog
                            // with ERROR.
                            intent.putExtra("ERROR", true);
                            activity.setResult(RESULT_CANCELED, intent);
                            activity.finish();
                        }
                    }
                }

                // enqueue returns at once; the callback runs later off the UI thread and finishes
                // the dialog itself.
                Request request = new Request.Builder().url(forecastSvc).build();
                client.newCall(request).enqueue(new OkHttpRequestCallback());
            }
        }
    }
}
