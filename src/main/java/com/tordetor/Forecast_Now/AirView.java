/*
 * Shows current and forecast air quality for the stored location in a WebView page loaded from the
 * assets, and runs interstitial and banner ads unless ad removal was purchased. Two flags
 * coordinate two asynchronous events: webpageFinishedLoading is set when the page loads, and
 * dataFinishedLoading is set when an HTTP response or failure arrives. Whichever event comes
 * second calls ProcessData. ProcessData first runs in observation mode, where it switches
 * observedData off, starts the forecast request and passes the observed JSON to the page. The
 * forecast response then runs ProcessData again, and the page's forecast function receives that
 * data.
 */
package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.StickyBannerPlacement;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AirView extends Activity {
    private static final String OBSERVATION_QUERY = "https://www.airnowapi.org/aq/observation/latLong/current/?format=application/json&distance=75";
    private static final String FORECAST_QUERY = "https://www.airnowapi.org/aq/forecast/latLong/?format=application/json&distance=75";
    private static final String API_KEY = "YOUR_AIRNOW_API_KEY";
    private WebView webView;
    private String jsonData = null;
    private boolean webpageFinishedLoading = false;
    private boolean dataFinishedLoading = false;
    private float latitude;
    private float longitude;
    private boolean removeAdsPurchased;
    private FrameLayout adContainerView;
    private StickyBannerPlacement bannerPlacement;
    private boolean darkModeEnabled;
    private boolean observedData;
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences settings = getSharedPreferences("WelcomeView", Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
        darkModeEnabled = false;
        // GET LAST SELECTED LOCATION FROM PREFS
        int lastLocationNumber = settings.getInt("LOCATIONNUM",0);
        // LOCATIONNUM selects the saved location. For 2 the keys are LATITUDE2 and LONGITUDE2,
        // while 0 or an unset value uses the unsuffixed keys. The defaults -1 and 1 apply when a
        // key is absent.
        if(lastLocationNumber > 0) {
            latitude = settings.getFloat("LATITUDE" + lastLocationNumber, -1);
            longitude = settings.getFloat("LONGITUDE" + lastLocationNumber, 1);
        }
        else {
            latitude = settings.getFloat("LATITUDE", -1);
            longitude = settings.getFloat("LONGITUDE", 1);
        }
        webView = (WebView)findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.1.2; C1905 Build/15.1.C.2.8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.114 Mobile Safari/537.36");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // onPageFinished only calls ProcessData when the response has already arrived; otherwise
        // the HTTP callback calls it once the page flag is set.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webpageFinishedLoading = true;
                if(dataFinishedLoading)
                    ProcessData();
            }
        });

        removeAdsPurchased = settings.getBoolean("REMOVEADS",false);
        // Must be true before the first GetAirQualityData call, so that call loads the page and
        // requests observations first.
        observedData = true;
        GetAirQualityData();
    }

    public void onResume()
    {
        super.onResume();
        // The same purchase flag guards onPause, so the ad resume and pause calls stay paired.
        if(!removeAdsPurchased) {
            AATKit.onActivityResume(this);
            ForecastNowApp app = ForecastNowApp.getInstance();
            if (app != null) {
                FullscreenPlacement interstitial = app.getInterstitialIfAvailable();
                if (interstitial != null)
                    interstitial.show();
                bannerPlacement = app.getBannerIfAvailable();
                if (bannerPlacement != null) {
                    bannerPlacement.setContentGravity(Gravity.CENTER);
                    View adView = bannerPlacement.getPlacementView();
                    // onPause removes all views from this container, which lets the banner view be
                    // added again on the next resume.
                    adContainerView.addView(adView);
                }
            }
        }
    }

    public void onPause()
    {
        if(!removeAdsPurchased) {
            if (bannerPlacement != null) {
                bannerPlacement.stopAutoReload();
            }
            AATKit.onActivityPause(this);
            adContainerView.removeAllViews();
        }
        super.onPause();
    }

    /**
     * Builds the query from the current latitude and longitude. Only the observation pass loads
     * the HTML page, so the forecast pass reuses the loaded page, and webpageFinishedLoading is
     * already true for it.
     */
    private void GetAirQualityData() {
        OkHttpClient client = ForecastNowApp.getInstance().getOkhttpClient();
        String apiString;
        if(observedData) {
            webView.loadUrl("file:///android_asset/aqi.html");
            apiString = OBSERVATION_QUERY + "&latitude=" + latitude + "&longitude=" + longitude + "&API_KEY=" + API_KEY;
        }
        else {
            apiString = FORECAST_QUERY + "&latitude=" + latitude + "&longitude=" + longitude
                    + "&API_KEY=" + API_KEY;
        }
        class OkHttpRequestCallback implements Callback {
            /**
             * The weak reference lets a closed activity be collected while a request is in flight;
             * once the reference is cleared, the result is dropped.
             */
            private final WeakReference<AirView> activity;
            OkHttpRequestCallback(AirView activity) {
                this.activity = new WeakReference<>(activity);
            }
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AirView activity = this.activity.get();
                if (activity != null) {
                    // A failure also counts as finished, so the page still gets a call. jsonData
                    // is left unchanged, and when it is null ProcessData sends an empty string.
                    activity.dataFinishedLoading = true;
                    // A page that has already loaded is shown the missing data now.
                    if (activity.webpageFinishedLoading) {
                        // The flag is cleared before the hand-off so a later onPageFinished does
                        // not process this response again. OkHttp runs the callback off the UI
                        // thread, hence runOnUiThread for the WebView calls.
                        dataFinishedLoading = false;
                        activity.runOnUiThread(activity::ProcessData);
                    }
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                AirView activity = this.activity.get();
                if (activity != null) {
                    try {
                        // A missing body or a read error lands in the catch and is routed through
                        // onFailure, so the page is still called.
                        jsonData = response.body().string();
                        activity.dataFinishedLoading = true;
                        if (activity.webpageFinishedLoading) {
                            dataFinishedLoading = false;
                            activity.runOnUiThread(activity::ProcessData);
                        }
                    } catch (Exception ex) {
                        onFailure(call, new IOException(ex));
                    }
                }
            }
        }

        Request request = new Request.Builder().url(apiString).build();
        client.newCall(request).enqueue(new OkHttpRequestCallback(this));
    }

    private void ProcessData() {
        String jsonDataString = "";
        // Newlines are dropped and single quotes become double quotes because the JSON is placed
        // inside single-quoted JavaScript arguments; for example, {'AQI':42} becomes {"AQI":42}.
        if(jsonData != null)
            jsonDataString = jsonData.replace("\n", "").replace("'", "\"");
        // darkModeEnabled is set false in onCreate, so the page receives text #4A4A4A on
        // background #F9F9F9.
        String backColor = darkModeEnabled ? "#4A4A4A" : "#F9F9F9";
        String textColor = darkModeEnabled ? "#F9F9F9" : "#4A4A4A";
        if(observedData) {
            // Flipped before the request so that the forecast callback's ProcessData takes the
            // else branch. The forecast request is started before showObserved is issued, and its
            // answer arrives asynchronously.
            observedData = false;
            GetAirQualityData();
            webView.loadUrl("javascript:showObserved('" + jsonDataString + "','" +
                    textColor + "','" + backColor + "');");
        }
        else
            webView.loadUrl("javascript:showForecast('" + jsonDataString + "','" +
                    textColor + "','" + backColor + "');");
    }
}
