/*
 * Headless worker that downloads forecast JSON over OkHttp and turns each entry of its "periods"
 * array into a DailyItemNewApi in itemList. The host activity must implement ParserCallback:
 * onAttach stores it and onDetach clears it. onCreate runs after attach and starts the request
 * only when arguments, a callback and the app instance all exist. On failure, success or a parse
 * error, loadedData is set and the callback is invoked from OkHttp's background thread, so the
 * host must post UI work itself. setRetainInstance keeps itemList and loadedData across
 * configuration changes.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyParserFragmentNewApi extends Fragment {

    /**
     * Implemented by the host activity; called once the download finishes, whether or not it
     * succeeded.
     */
    interface ParserCallback {
        void onTaskCompleted();
    }

    /**
     * Filled on the OkHttp thread and read by the host's adapter; it is retained with the fragment
     * so a recreated activity can reuse it.
     */
    public final ArrayList<DailyItemNewApi> itemList = new ArrayList<>();
    private ParserCallback mCallback;
    /**
     * Set on every outcome, so true means finished rather than successful.
     */
    public boolean loadedData;

    /**
     * The URL travels in the arguments, which survive fragment re-creation, unlike a constructor
     * parameter.
     */
    public static DailyParserFragmentNewApi newInstance(String url) {
        DailyParserFragmentNewApi frag = new DailyParserFragmentNewApi();
        Bundle args = new Bundle();
        args.putString("URL",url);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ParserCallback gets null here, and then onCreate makes no
        // request.
        mCallback = (context instanceof ParserCallback) ? (ParserCallback) context : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This method was deprecated in API level 23.
        // Only use it on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the framework calls only this overload, so this cast supplies the
            // callback there.
            mCallback = (ParserCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);

        // Get the forecast URL from the arguments.
        final Bundle args = getArguments();
        ForecastNowApp app = ForecastNowApp.getInstance();

        if (args != null && mCallback != null && app != null) {
            final String url = args.getString("URL","");
            String day;
            // Maps the current weekday to an English name used to replace the API's relative names
            // "Today" and "Tonight". An unexpected value yields "Today", which makes that
            // replacement a no-op.
            switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
            {
                case Calendar.SUNDAY:
                    day = "Sunday";
                    break;
                case Calendar.MONDAY:
                    day = "Monday";
                    break;
                case Calendar.TUESDAY:
                    day = "Tuesday";
                    break;
                case Calendar.WEDNESDAY:
                    day = "Wednesday";
                    break;
                case Calendar.THURSDAY:
                    day = "Thursday";
                    break;
                case Calendar.FRIDAY:
                    day = "Friday";
                    break;
                case Calendar.SATURDAY:
                    day = "Saturday";
                    break;
                default:
                    day = "Today";
            }

            final String todayDayOfWeek = day;

            WeakReference<DailyParserFragmentNewApi> weakFragment = new WeakReference<>(DailyParserFragmentNewApi.this);

            app.getOkhttpClient().newCall(new Request.Builder().
                    addHeader("Accept","application/ld+json").
                    addHeader("User-Agent","com.tordetor.ForecastNow, support@forecast.example").
                    url(url).build()).enqueue(new Callback() {

                // Resolved once, when the callback object is created at enqueue time.
                final DailyParserFragmentNewApi fragment = weakFragment.get();

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // The details of the fetch are in the exception.
                    DailyParserFragmentNewApi.this.loadedData = true;
                    // Only a fragment still added to an activity reports back.
                    if (fragment != null && fragment.isAdded()) {
                        // Read once, as onDetach may clear it on the main thread meanwhile.
                        ParserCallback callback = fragment.mCallback;
                        if (callback != null) {
                            callback.onTaskCompleted();
                        }
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Get raw JSON response.
                    if (fragment != null) {
                        try {
                            // string() reads the whole body; a body that is not JSON throws into
                            // the catch below.
                            JSONObject jsonData = new JSONObject(response.body().string());

                            // Expects a top-level "periods" array; anything else throws into the
                            // catch, and items already added stay in itemList.
                            JSONArray periodsArray = jsonData.getJSONArray("periods");
                            int numItems = periodsArray.length();

                            for (int i = 0; i < numItems; i++) {
                                JSONObject item = periodsArray.getJSONObject(i);

                                if (item != null) {
                                    DailyItemNewApi forecast = new DailyItemNewApi();

                                    // On a Tuesday, "Today" becomes "Tuesday" and "Tonight"
                                    // becomes "Tuesday Night"; names such as "Wednesday" pass
                                    // through unchanged. replaceFirst treats these plain words as
                                    // regex patterns, which matches them literally.
                                    forecast.day = item.getString("name").replaceFirst("Today", todayDayOfWeek).replaceFirst("Tonight", todayDayOfWeek + " Night");
                                    forecast.iconURL = item.getString("icon");
                                    // Number and unit are joined without a space, e.g. 72 and "F"
                                    // give "72F".
                                    forecast.temperature = item.getInt("temperature") + item.getString("temperatureUnit");
                                    forecast.shortForecast = item.getString("shortForecast");
                                    forecast.detailedForecast = item.getString("detailedForecast");
                                    forecast.isDaytime = item.getBoolean("isDaytime");
                                    itemList.add(forecast);
                                }
                            }
                            DailyParserFragmentNewApi.this.loadedData = true;
                            // Read into a local once, because onDetach may clear the field on the
                            // main thread meanwhile.
                            ParserCallback callback = fragment.mCallback;
                            if (callback != null && fragment.isAdded()) {
                                callback.onTaskCompleted();
                            }
                        }
                        catch (Exception exc) {
                            // A parse error still completes the task, so the host dismisses its
                            // spinner and shows whatever items were added.
                            DailyParserFragmentNewApi.this.loadedData = true;
                            ParserCallback callback = fragment.mCallback;
                            if (callback != null && fragment.isAdded()) {
                                callback.onTaskCompleted();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later responses skip the callback of a detached activity.
        mCallback = null;
    }

}
