package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Headless fragment that downloads the latest observation for a forecast zone and survives
 * configuration changes: the zone names its observation stations, and the first station's latest
 * observation is read.
 */
public class CurrentNewApiParserFragment extends Fragment {

    interface ParserCallback {
        void onTaskCompleted();
    }

    /**
     * 16 points, 22.5 degrees apart, clockwise from north.
     */
    private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private ParserCallback mCallback;
    /** Set once the requests end, whether they succeeded or failed. */
    public boolean loadedData;
    /** One value a line, matching conditionTitles; null when nothing usable was read. */
    public String conditionValues;
    public String conditionTitles;
    public String iconURL;
    /** In °F; -200 when the observation has no temperature. */
    public double currentTemp = -200;
    public String updateDate;

    /**
     * url is the forecast zone's address; the download starts in onCreate.
     */
    public static CurrentNewApiParserFragment newInstance(String url) {
        CurrentNewApiParserFragment frag = new CurrentNewApiParserFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null when the host does not implement ParserCallback, and then onCreate downloads
        // nothing.
        mCallback = (context instanceof ParserCallback) ? (ParserCallback) context : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This method was deprecated in API level 23.
        // Only use it on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Older platforms call only this overload, so the callback is set here for them.
            mCallback = (ParserCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // A retained fragment is not created again, so a configuration change does not download
        // again. Nothing downloads without a host callback or the app instance.
        final Bundle args = getArguments();
        if (args != null && mCallback != null && ForecastNowApp.getInstance() != null) {
            // The zone names its stations; the first one's latest observation is read.
            download(args.getString("URL", ""), zone -> download(
                    zone.getJSONArray("observationStations").getString(0) + "/observations/latest", this::parse));
        }
    }

    private interface JsonHandler {
        void handle(JSONObject json) throws Exception;
    }

    /** Downloads JSON-LD and hands it on; any failure completes the task with no values. */
    private void download(String url, JsonHandler handler) {
        // OkHttp runs these callbacks on a background thread, so the fields are set and the host
        // is called from there.
        ForecastNowApp.getInstance().getOkhttpClient().newCall(new Request.Builder().
                addHeader("Accept", "application/ld+json").
                addHeader("User-Agent", "com.tordetor.ForecastNow, support@forecast.example").
                url(url).build()).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // Any failure here, such as a non-JSON body, a missing object or a parse
                    // error, completes with the value fields unset.
                    handler.handle(new JSONObject(response.body().string()));
                } catch (Exception exc) {
                    completed();
                }
            }
        });
    }

    /** Fills the fields from an observation; values are metric (°C, km/h, Pa, m) and shown in US units. */
    private void parse(JSONObject observation) throws Exception {
        StringBuilder titles = new StringBuilder();
        StringBuilder values = new StringBuilder();

        // optDouble gives NaN for a null value, which marks an unobserved quantity. getJSONObject
        // still throws when the object itself is missing.
        double temperature = observation.getJSONObject("temperature").optDouble("value");
        if (!Double.isNaN(temperature)) {
            // Converts °C to °F; for example, 20 °C gives 68 °F.
            currentTemp = temperature * 1.8 + 32;
        }
        // The order of these calls is the order of the lines shown.
        addValue(titles, values, "Weather", observation.optString("textDescription", ""));
        addValue(titles, values, "Dewpoint", fahrenheit(observation, "dewpoint"));
        double humidity = observation.getJSONObject("relativeHumidity").optDouble("value");
        addValue(titles, values, "Humidity", Double.isNaN(humidity) ? "" : Math.round(humidity) + "%");
        double speed = observation.getJSONObject("windSpeed").optDouble("value");
        double direction = observation.getJSONObject("windDirection").optDouble("value");
        if (!Double.isNaN(speed)) {
            // Converts km/h to mph; for example, 16 km/h gives 10 mph. A speed of 0 shows Calm
            // without a direction.
            String wind = speed == 0 ? "Calm" : Math.round(speed * 0.621371) + " mph";
            if (speed > 0 && !Double.isNaN(direction)) {
                wind = compassPoint(direction) + " " + wind;
            }
            addValue(titles, values, "Wind", wind);
        }
        double gust = observation.getJSONObject("windGust").optDouble("value");
        // Uses the same km/h to mph factor as the wind speed.
        addValue(titles, values, "Gusts", Double.isNaN(gust) ? "" : Math.round(gust * 0.621371) + " mph");
        double pressure = observation.getJSONObject("barometricPressure").optDouble("value");
        // Converts Pa to inHg; for example, 101325 Pa gives 29.92 in.
        addValue(titles, values, "Barometer", Double.isNaN(pressure) ? "" : String.format(Locale.US, "%.2f in", pressure / 3386.389));
        double visibility = observation.getJSONObject("visibility").optDouble("value");
        // Converts metres to miles; for example, 16093 m gives 10.0 mi.
        addValue(titles, values, "Visibility", Double.isNaN(visibility) ? "" : String.format(Locale.US, "%.1f mi", visibility / 1609.344));
        addValue(titles, values, "Wind Chill", fahrenheit(observation, "windChill"));
        addValue(titles, values, "Heat Index", fahrenheit(observation, "heatIndex"));

        String icon = observation.optString("icon", "");
        // A JSON null reads as the text "null", so it counts as no icon, like an empty one.
        iconURL = icon.isEmpty() || icon.equals("null") ? null : icon;
        // XXX takes offsets such as +00:00 or Z. The result is shown in the device's locale and
        // time zone.
        DateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        updateDate = "Updated " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(isoFormatter.parse(observation.getString("timestamp")));
        // trim removes the newline after the last line.
        conditionTitles = titles.toString().trim();
        conditionValues = values.toString().trim();
        // All fields are set before the host hears of completion.
        completed();
    }

    /** The nearest of the 16 compass points to a direction in degrees, e.g. 100 gives "E". */
    static String compassPoint(double degrees) {
        // Adding 0.5 rounds to the nearest point, and % 16 wraps 360 back to N. For example, 350
        // gives floor(16.06) = 16, which is N.
        return DIRECTIONS[(int) Math.floor(degrees / 22.5 + 0.5) % 16];
    }

    private static String fahrenheit(JSONObject observation, String name) throws Exception {
        double celsius = observation.getJSONObject(name).optDouble("value");
        // Empty when not observed; for example, -40 °C gives -40°F.
        return Double.isNaN(celsius) ? "" : Math.round(celsius * 1.8 + 32) + "°F";
    }

    /** Adds a title and its value; a quantity that was not observed is left out. */
    private static void addValue(StringBuilder titles, StringBuilder values, String title, String value) {
        // An empty value skips both the title and the value, so the lines stay paired.
        if (!value.isEmpty()) {
            titles.append(title).append('\n');
            values.append(value).append('\n');
        }
    }

    private void completed() {
        // Set whether or not a host is attached.
        loadedData = true;
        // The host is told only while attached; onDetach clears the callback.
        if (mCallback != null && isAdded()) {
            mCallback.onTaskCompleted();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a retained fragment never calls into a destroyed activity.
        mCallback = null;
    }
}
