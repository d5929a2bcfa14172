/*
 * Shows a 24-hour table of hourly forecast values for the saved location inside a WebView, with ad
 * placements around it. onCreate reads the location's title and data URL from shared preferences,
 * shows a bundled loading page, and queues an HTTP request through the application's OkHttp
 * client. A 200 response is parsed to JSON, stored on the application object, and passed to
 * processData on a new thread; any failure leads to showWarning on the UI thread. processData
 * sorts each forecast series into a map keyed by local month, day and hour. It then walks the next
 * 24 hours once per table row, repeating a value across the hours its series marks as still valid,
 * and posts the finished HTML back to the WebView on the UI thread. onResume and onPause attach
 * and detach the banner and show an interstitial, unless ad removal was bought.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose only screen is the WebView layout; the network callback, the rendering thread and
 * the lifecycle methods all meet through the fields below.
 */
public class HourlyView extends Activity {
    /**
     * Banner taken from the application in onResume and kept so onPause can stop its auto reload;
     * stays null when ads are off or none was available.
     */
    private StickyBannerPlacement bannerPlacement;
    /**
     * Holds the banner's view between onResume and onPause; onPause empties it so the next
     * onResume can add the view again.
     */
    private FrameLayout adContainerView;
    /**
     * Read once in onCreate; when true, onResume and onPause skip every ad call.
     */
    private boolean removeAdsPurchased;
    /**
     * Assigned in onCreate and later used by processData's UI-thread post, so it must be set
     * before the request is queued.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide both ad_view_container and webview, since both lookups below
        // depend on it.
        setContentView(R.layout.webview);

        adContainerView = findViewById(R.id.ad_view_container);

        // Mode 0 is private mode; this preferences file holds the purchase flag and the saved
        // locations.
        SharedPreferences preferences = getSharedPreferences("WelcomeView", 0);
        removeAdsPurchased = preferences.getBoolean("REMOVEADS", false);

        String cityTitle;
        String dataUrl;
        // A positive LOCATIONNUM picks numbered keys, e.g. 2 reads "CITY2" and "GRIDDATA2"; the
        // default -1, 0 or any negative value falls back to the unsuffixed "CITY" and "GRIDDATA".
        // Missing keys give empty strings.
        int savedLocationNum = preferences.getInt("LOCATIONNUM", -1);
        if (savedLocationNum > 0) {
            cityTitle = preferences.getString("CITY" + savedLocationNum, "");
            dataUrl = preferences.getString("GRIDDATA" + savedLocationNum, "");
        } else {
            cityTitle = preferences.getString("CITY", "");
            dataUrl = preferences.getString("GRIDDATA", "");
        }

        // guessUrl adds a scheme when the saved value lacks one, so the request builder gets a
        // full URL.
        final String statsURI = URLUtil.guessUrl(dataUrl);

        // The saved city name may hold URL-encoded spaces; only "%20" is decoded here, and other
        // escapes stay as they are.
        setTitle(cityTitle.replace("%20", " "));

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A fixed mobile browser string is sent with every page this WebView loads.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.2; C1905 Build/15.1.C.2.8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
        // Lets an HTTPS page in this view load HTTP resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // The bundled loading page fills the view until processData replaces it with the table, or
        // until the warning dialog closes the screen.
        webView.loadUrl("file:///android_asset/loading.html");

        // The application object supplies the HTTP client and ad placements and receives the
        // parsed forecast; without it no request is made and the warning is shown.
        ForecastNowApp app = ForecastNowApp.getInstance();
        if(app == null) {
            showWarning();
            return;
        } 

        // The callback reaches the activity only through this weak reference.
        final WeakReference<HourlyView> activityReference = new WeakReference<>(this);
        // The Accept header asks for JSON-LD; the body is later read as one JSON object whose
        // series, such as "temperature" and "windSpeed", sit at the top level.
        Request request = new Request.Builder()
                .url(statsURI)
                .addHeader("User-Agent", "com.tordetor.ForecastNow, support@weatherapp.example")
                .addHeader("Accept", "application/ld+json")
                .build();
        // The client comes from the application object rather than being built here.
        OkHttpClient client = app.getOkhttpClient();
        client.newCall(request)
                .enqueue(new Callback() {
                    // Resolved once, when the anonymous callback is created on this thread, so
                    // every later null check in the callback sees that same value.
                    final HourlyView activity = activityReference.get();

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures arrive on an OkHttp thread, and the dialog must be
                        // built on the UI thread, hence runOnUiThread.
                        if (activity != null)
                            runOnUiThread(activity::showWarning);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // Only status 200 is parsed; any other code ends in the warning.
                            if (response.code() == 200) {
                                // string() reads the whole body into memory; malformed JSON throws
                                // and is caught below, which shows the warning.
                                JSONObject weatherData = new JSONObject(response.body().string());
                                // The raw forecast is stored on the application object before the
                                // activity check, so it is kept even when the activity is gone.
                                app.forecastData = weatherData;
                                if (activity != null) {
                                    Runnable runnable = () -> activity.processData(weatherData);
                                    // processData builds the whole HTML table off the UI thread
                                    // and posts only the final page load back itself.
                                    new Thread(runnable).start();
                                }
                            } else {
                                // The body is not read on this path, so the response is closed
                                // here to release it.
                                response.close();
                                if (activity != null)
                                    runOnUiThread(activity::showWarning);
                            }
                        } catch (Exception e) {
                            // Catches JSON errors and body read failures alike, so every error
                            // path ends with the same dialog.
                            if (activity != null)
                                runOnUiThread(activity::showWarning);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same flag gates onPause, so the resume and pause ad calls stay paired.
        if (!removeAdsPurchased) {
            AATKit.onActivityResume(this);
            ForecastNowApp app = ForecastNowApp.getInstance();
            if (app != null) {
                // An available interstitial is shown on every resume, not only the first.
                FullscreenPlacement bigPlacement = app.getInterstitialIfAvailable();
                if (bigPlacement != null)
                    bigPlacement.show();
                bannerPlacement = app.getBannerIfAvailable();
                if (bannerPlacement != null) {
                    bannerPlacement.setContentGravity(Gravity.CENTER);
                    View bannerPlacementView = bannerPlacement.getPlacementView();
                    // The banner view joins the container here and leaves it in onPause; without
                    // that removal a second resume would add it while it is still attached.
                    adContainerView.addView(bannerPlacementView);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (!removeAdsPurchased) {
            // Null when no banner was available at resume.
            if (bannerPlacement != null)
                bannerPlacement.stopAutoReload();
            AATKit.onActivityPause(this);
            // Detaches the banner view so the next onResume can add it again.
            adContainerView.removeAllViews();
        }
        super.onPause();
    }

    private void showWarning() {
        // The request can finish after the activity is destroyed; the dialog is skipped then.
        if (!this.isDestroyed()) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(R.string.forecast_error_title);
            dialog.setMessage(getResources().getString(R.string.hourly_error));
            // The only button closes the screen, so a failed load never leaves the loading page
            // up.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    (dialog1, which) -> finish());
            dialog.show();
        }
    }

    private void processData(JSONObject weatherData) {
        // Each call makes its own formatters, so this background thread shares none with other
        // threads; the two ISO parsers read the start time before "/P" in each validTime string.
        DateFormat isoFormatter = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ssZZZZZ", Locale.US);
        DateFormat isoFormatter2 = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ssZZZZZ", Locale.US);
        // Keys are "MM/dd-HH" in the default time zone and locale, so a reading and a table column
        // match only when they fall in the same local hour of the same day.
        DateFormat dateFormatter = new SimpleDateFormat("MM'/'dd'-'HH");
        DateFormat dateFormatter2 = new SimpleDateFormat("HH");
        DecimalFormat decimalFormatter = new DecimalFormat("#.##");
        DateFormat dateFormatter3 = new SimpleDateFormat("MM'/'dd");
        // Starts at the current moment; startDate and endDate bound the window that matches the 24
        // table columns.
        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance(TimeZone.getDefault());
        Date validDate = null;
        Date endDate;
        // Capacity 24 matches one entry per column. Entries outside the window are left out, so
        // no key outside it is created.
        Map<String, JSONObject> dataMap = new HashMap<>(24);
        JSONObject tempObj;
        JSONArray valueArray;
        JSONObject valueObj;
        // key and validDate are declared outside the loops, so they keep their last value between
        // entries and between series.
        String key = null;
        double temperature;
        boolean uomCelsius;
        int j;
        String keyBuffer = null;

        // Readings that start before this moment are moved to its hour.
        Date startDate = cal.getTime();
        // endDate is now plus 23 hours, e.g. now 14:20 gives 13:20 the next day, the time of the
        // last column.
        cal.add(Calendar.HOUR, 23);
        endDate = cal.getTime();

        try {
            // The series are read in a fixed order inside one try; a missing series, a missing
            // field or an unparseable time throws, which skips that series and every later one,
            // while whatever dataMap already holds is still rendered.
            tempObj = weatherData.getJSONObject("temperature");
            // Unit strings containing "degC" are converted to Fahrenheit; any other unit is used
            // as given.
            uomCelsius = tempObj.getString("uom").contains("degC");
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    // getJSONObject and getDouble throw on a missing or non-numeric entry, which
                    // ends all parsing through the outer catch.
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    if (uomCelsius)
                        temperature = (temperature * 1.8) + 32.5;
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    // validTime is a start time, "/", then a duration; without "/P" the duration
                    // stays 1 and validDate keeps the previous entry's start, or stays null for a
                    // first entry, which is then skipped.
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        // The whole duration after "/", e.g. "/PT3H", "/PT12H" or "/P1D"
                        duration = durationHours(validData.substring(index + 1));
                    }
                    // Past readings go to the current hour; those past the window are left out
                    if (validDate != null && validDate.before(endDate)) {
                        // E.g. at 14:20 a reading from 12:00 takes the current hour's key, one at
                        // 13:00 the next day takes the last column's key, and one at 14:00 the
                        // next day was skipped. Several past readings share the current hour's
                        // key, and the later one in the array overwrites the earlier.
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }
                    // The cast truncates toward zero: 68.5 gives 68 and -3.7 gives -3. Only this
                    // series is stored as an int.
                    int intValue = (int) temperature;

                    // Each hour key holds one object that gathers every series; a repeated key
                    // keeps other series' fields and overwrites this series' value and hours.
                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("temp", intValue);
                        obj.put("tempValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("temp", intValue);
                        obj.put("tempValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("apparentTemperature");
            uomCelsius = tempObj.getString("uom").contains("degC");
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    if (uomCelsius)
                        temperature = (temperature * 9.0 / 5.0) + 32;
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter2.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("apparenttemp", temperature);
                        // This series stores its hours under "appTempValidTime", the name the
                        // renderer reads back.
                        obj.put("appTempValidTime", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("apparenttemp", temperature);
                        obj.put("appTempValidTime", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("windDirection");
            // Only the presence of "uom" is checked, since a missing one throws; directions are
            // degrees and need no conversion.
            tempObj.getString("uom");
            valueArray = tempObj.getJSONArray("values");
            // Sixteen compass points, 22.5 degrees apart, starting at north and going clockwise.
            final String[] directions = new String[]{"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    // The variable named temperature carries the degree value in this loop, and
                    // the speed, gust, dewpoint, humidity and chance values in the loops below.
                    temperature = valueObj.getDouble("value");
                    // Adding 0.5 before flooring rounds to the nearest point: 100 degrees gives
                    // 4.44 + 0.5, floored to 4, "E"; 350 gives 15.56 + 0.5, floored to 16, which %
                    // 16 wraps to 0, "N".
                    int direction = (int) Math.floor(temperature / 22.5 + 0.5);
                    String directionValue = directions[(direction % 16)];
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("winddir", directionValue);
                        obj.put("windDirValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("winddir", directionValue);
                        obj.put("windDirValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("windSpeed");
            // The flag is reused: here it is true when the unit contains "km", and such speeds
            // become mph, e.g. 20 km/h × 0.621371 ≈ 12.4.
            uomCelsius = tempObj.getString("uom").contains("km");
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    if (uomCelsius)
                        temperature *= 0.621371;
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("windspeed", temperature);
                        obj.put("windspeedValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("windspeed", temperature);
                        obj.put("windspeedValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("windGust");
            // Gusts use the same "km" test and mph factor as wind speed.
            uomCelsius = tempObj.getString("uom").contains("km");
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    if (uomCelsius)
                        temperature *= 0.621371;
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("windgust", temperature);
                        obj.put("windGustValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("windgust", temperature);
                        obj.put("windGustValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("dewpoint");
            // Same conversion as apparent temperature: 0 degC gives 32 and -10 gives 14.
            uomCelsius = tempObj.getString("uom").contains("degC");
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    if (uomCelsius)
                        temperature = (temperature * 9.0 / 5.0) + 32;
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("dewpoint", temperature);
                        obj.put("dewpointValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("dewpoint", temperature);
                        obj.put("dewpointValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("relativeHumidity");
            // Humidity is a percentage and is stored unconverted; no unit is read.
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("relativeHumidity", temperature);
                        obj.put("humidityValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("relativeHumidity", temperature);
                        obj.put("humidityValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }

            tempObj = weatherData.getJSONObject("probabilityOfPrecipitation");
            // Like humidity, the chance is stored as given with no unit check.
            valueArray = tempObj.getJSONArray("values");
            if (valueArray != null) {
                int i = 0, s = valueArray.length();

                for (; i < s; i++) {
                    valueObj = valueArray.getJSONObject(i);
                    temperature = valueObj.getDouble("value");
                    String validData = valueObj.getString("validTime");
                    int duration = 1;
                    int index = validData.indexOf("/P");
                    if (index > 0) {
                        validDate = isoFormatter.parse(validData.substring(0, index));
                        duration = durationHours(validData.substring(index + 1));
                    }
                    if (validDate != null && validDate.before(endDate)) {
                        key = dateFormatter.format(validDate.before(startDate) ? startDate : validDate);
                    } else {
                        continue;
                    }

                    JSONObject obj = dataMap.get(key);
                    if (obj != null) {
                        obj.put("precipChance", temperature);
                        obj.put("precipChanceValidHours", duration);
                    } else {
                        obj = new JSONObject();
                        obj.put("precipChance", temperature);
                        obj.put("precipChanceValidHours", duration);
                    }
                    dataMap.put(key, obj);
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        // Rendering uses whatever dataMap holds, even an empty map after an early failure, in
        // which case every data cell shows "-".
        StringBuilder buffer = new StringBuilder();
        String value = null;
        String dewpointString = null;
        String apparentTempString = null;
        String windSpeedString = null;
        String windGustString = null;
        String windDirString = null;
        String humidityString = null;
        String chanceString = null;
        JSONObject obj;
        Date date;
        // Each row has its own last string and hour counter, so carrying a value forward in one
        // row never uses another row's value.
        int tempValidHours = 1;
        int dewPtValidHours = 1;
        int apptempValidHours = 1;
        int windSpeedValidHours = 1;
        int windGustValidHours = 1;
        int windDirValidHours = 1;
        int humidityValidHours = 1;
        int chanceValidHours = 1;

        buffer.append("<!DOCTYPE html>");
        buffer.append("<html>");
        buffer.append("<head>");
        buffer.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">");
        buffer.append("<style type=\"text/css\">");
        buffer.append("body{top:0;left:0;width:98%;height:100%;font-family:\"Droid Sans\",sans-serif;font-size:100%;");
        buffer.append("line-height:1.25em;background-color:#F9F9F9;}");
        buffer.append("table{border-collapse:collapse;}");
        buffer.append("tr{height:2.5em;}");
        buffer.append("td{padding:2px 5px 0px 5px;vertical-align:top;text-align:center;font-family:Arial,sans-serif;");
        buffer.append("font-size:1em;}");
        buffer.append("td.title{position:-webkit-sticky;position:sticky;left:0;width:8em;border-right:1px solid #4A4A4A;");
        buffer.append("text-align:left;background:#F9F9F9;}");
        buffer.append("td.data{border-bottom:1px dashed #4A4A4A;}");
        buffer.append("td.head1{position:-webkit-sticky;position:sticky;top:0;border-bottom:none;font-weight:bold;background:#F9F9F9;}");
        buffer.append("td.head2{position:-webkit-sticky;position:sticky;top:2.5em;border-bottom:1px solid #4A4A4A;font-weight:bold;background:#F9F9F9;}");
        buffer.append("td.corner1{position:-webkit-sticky;position:sticky;left:0;top:0;z-index:1;width:8em;text-align:left;");
        buffer.append("font-weight:bold;border-right:1px solid #4A4A4A;background:#F9F9F9;}");
        buffer.append("td.corner2{position:-webkit-sticky;position:sticky;left:0;top:2.5em;z-index:1;width:8em;text-align:left;");
        buffer.append("font-weight:bold;border-right:1px solid #4A4A4A;background:#F9F9F9;}");
        buffer.append("td.inset{padding-left:0.75em;}");
        buffer.append("</style>");
        buffer.append("</head>");
        buffer.append("<body><div><table>");
        // Ten rows, each filled column by column across the same 24 hours; this switch only opens
        // the row and writes its sticky title cell.
        for (int row = 0; row < 10; row++) {
            switch (row) {
                case 0://Day
                    buffer.append("<tr style=\"color:%@;\">");
                    buffer.append("<td class=\"corner1\">Date</td>");
                    break;
                case 1://Hours
                    buffer.append("<tr style=\"color:%@;\">");
                    buffer.append("<td class=\"corner2\">Hour</td>");
                    break;
                case 2://Temperature
                    buffer.append("<tr style=\"color:#FF6347;\">");
                    buffer.append("<td class=\"title\">Temp. (&#176;F)</td>");
                    break;
                case 3://Dewpoint
                    buffer.append("<tr style=\"color:#00CD00;\">");
                    buffer.append("<td class=\"title\">Dewpoint (&#176;F)</td>");
                    break;
                case 4://ApparentTemp
                    buffer.append("<tr style=\"color:#996633;\">");
                    buffer.append("<td class=\"title\">Apparent Temp. (&#176;F)</td>");
                    break;
                case 5://Wind Speed
                    buffer.append("<tr style=\"color:#0074D9;\">");
                    buffer.append("<td class=\"title\">Wind (mph)</td>");
                    break;
                case 6://Wind Gust
                    buffer.append("<tr style=\"color:#1E90FF;\">");
                    buffer.append("<td class=\"title inset\">Gust (mph)</td>");
                    break;
                case 7://Wind Direction
                    buffer.append("<tr style=\"color:#1E90FF;\">");
                    buffer.append("<td class=\"title inset\">Direction</td>");
                    break;
                case 8://Humidity
                    buffer.append("<tr style=\"color:#00CD00;\">");
                    buffer.append("<td class=\"title\">Humidity (%)</td>");
                    break;
                case 9://Chance of Precip
                    buffer.append("<tr style=\"color:#996633;\">");
                    buffer.append("<td class=\"title\">Precipitation Potential (%)</td>");
                    break;
            }

            // The calendar restarts at the current moment for each row, so every row walks the
            // same 24 hours the parsing window covered.
            cal = (GregorianCalendar) GregorianCalendar.getInstance(TimeZone.getDefault());
            for (j = 0; j < 24; j++) {
                // Column 0 is the current hour, and column j is j hours later.
                if (j > 0)
                    cal.add(Calendar.HOUR, 1);
                date = cal.getTime();

                // Same "MM/dd-HH" pattern as the parsing keys, so a lookup hits only when a
                // reading was put into this hour.
                key = dateFormatter.format(date);
                obj = dataMap.get(key);
                switch (row) {
                    case 0:
                        String day = dateFormatter3.format(date);
                        // The first column of each new day gets a cell holding "MM/dd". Later
                        // hours of the same day emit an empty cell.
                        // keyBuffer is only read in row 0, so it doesn't leak into other rows.
                        if (keyBuffer != null) {
                            // E.g. starting at 22:20, column 0 shows today's date, column 1
                            // (23:20) is empty, column 2 (00:20) shows the next date, and the rest
                            // stay empty.
                            if (keyBuffer.equals(day)) {
                                buffer.append("<td>");
                            } else {
                                keyBuffer = day;
                                buffer.append("<td>");
                                buffer.append(day);
                            }
                        } else {
                            keyBuffer = day;
                            buffer.append("<td>");
                            buffer.append(day);
                        }
                        break;
                    case 1:
                        buffer.append("<td>");
                        // Two-digit local hour, e.g. "07".
                        buffer.append(dateFormatter2.format(date));
                        break;
                    case 2:
                        buffer.append("<td>");
                        // A reading for this hour writes its value and resets the counter; with
                        // none, the last value repeats while the counter is above zero. E.g. a
                        // reading with PT3H in column 0 sets the counter to 3, columns 1 to 3
                        // repeat it, and column 4 shows "-" unless a new reading arrives.
                        if (obj != null && obj.has("temp")) {
                            try {
                                if (obj.has("tempValidHours")) {
                                    tempValidHours = obj.getInt("tempValidHours");
                                }
                                int temp = obj.getInt("temp");
                                // Whole degrees, since parsing stored an int.
                                value = String.format(Locale.US, "%d", temp);
                                buffer.append(value);
                            } catch (Exception e) {
                                //Do nothing
                            }
                        } else {
                            // Before the first reading value is null, so leading hours show "-".
                            if (value != null && tempValidHours > 0) {
                                buffer.append(value);
                                tempValidHours--;
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 3:
                        buffer.append("<td>");
                        if (obj != null && obj.has("dewpoint")) {
                            try {
                                if (obj.has("dewpointValidHours")) {
                                    dewPtValidHours = obj.getInt("dewpointValidHours");
                                }
                                double temp = obj.getDouble("dewpoint");
                                // %.0f rounds half up to a whole number, e.g. 45.5 gives 46; %n
                                // adds a line separator, which HTML shows as whitespace.
                                dewpointString = String.format(Locale.US, "%.0f%n", temp);
                                buffer.append(dewpointString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (dewpointString != null && dewPtValidHours > 0) {
                                dewPtValidHours--;
                                buffer.append(dewpointString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 4:
                        buffer.append("<td>");
                        if (obj != null && obj.has("apparenttemp")) {
                            try {
                                if (obj.has("appTempValidTime")) {
                                    // Reads the hours under "appTempValidTime", the name the
                                    // parser used for this series.
                                    apptempValidHours = obj.getInt("appTempValidTime");
                                }
                                double temp = obj.getDouble("apparenttemp");
                                apparentTempString = String.format(Locale.US, "%.0f%n", temp);
                                buffer.append(apparentTempString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (apparentTempString != null && apptempValidHours > 0) {
                                apptempValidHours--;
                                buffer.append(apparentTempString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 5:
                        buffer.append("<td>");
                        if (obj != null && obj.has("windspeed")) {
                            try {
                                if (obj.has("windspeedValidHours")) {
                                    windSpeedValidHours = obj.getInt("windspeedValidHours");
                                }
                                double temp = obj.getDouble("windspeed");
                                windSpeedString = String.format(Locale.US, "%.0f%n", temp);
                                buffer.append(windSpeedString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (windSpeedString != null && windSpeedValidHours > 0) {
                                windSpeedValidHours--;
                                buffer.append(windSpeedString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 6:
                        buffer.append("<td>");
                        if (obj != null && obj.has("windgust")) {
                            try {
                                if (obj.has("windGustValidHours")) {
                                    windGustValidHours = obj.getInt("windGustValidHours");
                                }
                                double temp = obj.getDouble("windgust");
                                windGustString = String.format(Locale.US, "%.0f%n", temp);
                                buffer.append(windGustString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (windGustString != null && windGustValidHours > 0) {
                                windGustValidHours--;
                                buffer.append(windGustString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 7:
                        buffer.append("<td>");
                        if (obj != null && obj.has("winddir")) {
                            try {
                                if (obj.has("windDirValidHours")) {
                                    windDirValidHours = obj.getInt("windDirValidHours");
                                }
                                // Stored as text, so it goes straight into the cell without number
                                // formatting.
                                windDirString = obj.getString("winddir");
                                buffer.append(windDirString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (windDirString != null && windDirValidHours > 0) {
                                windDirValidHours--;
                                buffer.append(windDirString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 8:
                        buffer.append("<td>");
                        if (obj != null && obj.has("relativeHumidity")) {
                            try {
                                if (obj.has("humidityValidHours")) {
                                    humidityValidHours = obj.getInt("humidityValidHours");
                                }
                                double temp = obj.getDouble("relativeHumidity");
                                humidityString = String.format(Locale.US, "%.0f%n", temp);
                                buffer.append(humidityString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (humidityString != null && humidityValidHours > 0) {
                                humidityValidHours--;
                                buffer.append(humidityString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                    case 9:
                        buffer.append("<td>");
                        if (obj != null && obj.has("precipChance")) {
                            try {
                                if (obj.has("precipChanceValidHours")) {
                                    chanceValidHours = obj.getInt("precipChanceValidHours");
                                }
                                double temp = obj.getDouble("precipChance");
                                chanceString = String.format(Locale.US, "%.0f%n", temp);
                                buffer.append(chanceString);
                            } catch (Exception e) {
                                //Ignore
                            }
                        } else {
                            if (chanceString != null && chanceValidHours > 0) {
                                chanceValidHours--;
                                buffer.append(chanceString);
                            } else {
                                buffer.append("-");
                            }
                        }
                        break;
                }
                // Every branch opens a cell, so closing it here gives each row its title plus 24
                // cells.
                buffer.append("</td>");
            }
            buffer.append("</tr>");
        }
        buffer.append("</table></div></body></html>");

        // Built on the background thread; only the load below runs on the UI thread, where WebView
        // must be used.
        final String html = buffer.toString();
        // With a null base URL no relative links are resolved; the page needs none, since its
        // styles are inline.
        runOnUiThread(() -> webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null));
    }

    /**
     * The hours of an ISO 8601 duration in days and hours: "PT12H" gives 12, "P1D" 24 and "P1DT6H" 30.
     */
    private static int durationHours(String duration) {
        // Digits build up a number and each letter ends it: 'D' stores days, 'H' hours, and any
        // other letter, such as 'P', 'T', 'M' or 'W', only resets the count, so "PT30M" and "P1W"
        // both give 0.
        int days = 0, hours = 0, number = 0;
        for (char c : duration.toCharArray()) {
            if (c >= '0' && c <= '9') {
                number = number * 10 + (c - '0');
            } else {
                if (c == 'D') {
                    days = number;
                } else if (c == 'H') {
                    hours = number;
                }
                number = 0;
            }
        }
        // E.g. "P2D" gives 2 × 24 + 0 = 48; a result of 0 makes the renderer show that value only
        // in its own column.
        return days * 24 + hours;
    }

    /**
     * Keeps only ASCII digits, in order: "12.5 mph" gives "125", and input without digits gives an
     * empty string. A null input throws NullPointerException at the length call.
     */
    private static String stripNonDigits(final CharSequence input) {
        final StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            final char c = input.charAt(i);
            // Codes 48 to 57 are '0' to '9'; other Unicode digits are dropped.
            if (c > 47 && c < 58) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
