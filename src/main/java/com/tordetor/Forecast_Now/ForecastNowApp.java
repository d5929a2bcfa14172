package com.tordetor.Forecast_Now;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.taltator.addapptr.AATKit;
import com.taltator.addapptr.AATKitConfiguration;
import com.taltator.addapptr.BannerPlacementSize;
import com.taltator.addapptr.FullscreenPlacement;
import com.taltator.addapptr.FullscreenPlacementListener;
import com.taltator.addapptr.NonIABConsent;
import com.taltator.addapptr.Placement;
import com.taltator.addapptr.SimpleConsent;
import com.taltator.addapptr.StickyBannerPlacement;
import com.taltator.addapptr.StickyBannerPlacementListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ForecastNowApp extends Application implements Application.ActivityLifecycleCallbacks, StickyBannerPlacementListener, FullscreenPlacementListener {
    private static final String NWS_URL = "https://forecast.weather.gov/MapClick.php?";                //The old WFO API
    private static final String NWS_URL_NEWAPI = "https://api.weather.gov/points/";                    //The new NWS API

    private boolean interstitialDisplayed = false;                  //Has an interstitial been displayed yet this session?
    private boolean bannerReady = false;                            //Has a banner ad been loaded since the last ad timed out?
    public JSONObject forecastData;
    private JSONObject jObject = null;
    public String nwsURL;                                           //The URL of the WFO api we're using
    private ForecastCallback mCallback = null;
    private int activityReferences = 0;
    private boolean isActivityChangingConfigurations = false;       //Used to know if the app is stopping due to rotation or going away
    public boolean downloadFinished = false;                        //Set once the latest download attempt has finished
    public boolean hasWinterData = false;                           //Does the forecast office for this location provide winter data?
    public boolean useNewApi = false;                               //Set to true when the old WFO api fails and the new NWS api is used instead

    private static ForecastNowApp sInstance;
    private OkHttpClient okhttpClient;
    private FullscreenPlacement mInterstitialAd;
    private StickyBannerPlacement mBannerAd;

    //Array of the WFO stations that have winter data
    private static final String[] SET_VALUES =
            new String[] {
                    "ABR",
                    "ALY",
                    "ABQ",
                    "AMA",
                    "FFC",
                    "LWX",
                    "BGM",
                    "BIS",
                    "RNK",
                    "BOU",
                    "BTV",
                    "CAR",
                    "RLX",
                    "CYS",
                    "LOT",
                    "DMX",
                    "DDC",
                    "FGF",
                    "GLD",
                    "GYX",
                    "GRB",
                    "GSP",
                    "IND",
                    "JKL",
                    "LMK",
                    "LUB",
                    "MQT",
                    "MKX",
                    "MPX",
                    "PHI",
                    "OKX",
                    "IWX",
                    "OAX",
                    "PAH",
                    "PBZ",
                    "PUB",
                    "RAH",
                    "REV",
                    "FSD",
                    "SGF",
                    "CTP",
                    "BOX",
                    "TSA",
                    "AKQ",
                    "ICT",
                    "ILN",
                    "BUF",
                    "CHS",
                    "CLE",
                    "CAE",
                    "DTX",
                    "DLH",
                    "LKN",
                    "FWD",
                    "APX",
                    "GGW",
                    "GJT",
                    "GRR",
                    "TFX",
                    "GID",
                    "EAX",
                    "ARX",
                    "ILX",
                    "MFR",
                    "MAF",
                    "MSO",
                    "OHX",
                    "MHX",
                    "OUN",
                    "LBF",
                    "DVN",
                    "UNR",
                    "RIW",
                    "SLC",
                    "LSX",
                    "TOP",
                    "ILM"
            };

    /** a hash set of the above stations for quick lookup */
    private static final HashSet<String> weatherStations = new HashSet<>(Arrays.asList(SET_VALUES));

    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until this runs.
        sInstance = this;

        //Called BEFORE activities are created
        registerActivityLifecycleCallbacks(this);

        AATKitConfiguration config = new AATKitConfiguration(this);
        // Consent is passed to AATKit as already obtained.
        config.setConsent(new SimpleConsent(NonIABConsent.OBTAINED));
        AATKit.init(config);
    }

    //Called after an activity is created
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first started activity counts, so the forecast and ads reload when the app
        // comes to the foreground, not when moving between screens or rotating.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            downloadForecast();

            //Load ads
            SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
            boolean removeAds = settings.getBoolean("REMOVEADS", false);
            int timesOpened = settings.getInt("TIMESOPENED", 0);

            if(!removeAds)
            {
                // The interstitial is only loaded once the app has been opened more than three
                // times.
                if(timesOpened > 3)
                {
                    loadInterstitial();
                }
                loadBannerAd(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //If the config is not changing, reset the ads
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        // Leaving the app entirely lets one interstitial show again next session.
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            interstitialDisplayed = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onPauseForAd(Placement placement) {
        // Placement names must match the names passed to AATKit when creating the placements.
        if(placement.getName().equals("InterstitialPlacement")) {
            // Marked as soon as the ad takes over so getInterstitialIfAvailable stops offering it
            // during this session.
            interstitialDisplayed = true;
        }
    }

    @Override
    public void onResumeAfterAd(Placement placement) {
        if(placement.getName().equals("InterstitialPlacement")) {
            interstitialDisplayed = true;
        }
    }

    @Override
    public void onHaveAd(Placement placement) {
        if(placement.getName().equals("BannerPlacement")) {
            bannerReady = true;
        }
    }

    @Override
    public void onNoAd(Placement placement) {
        if(placement.getName().equals("BannerPlacement")) {
            //Clear out the old banner
            bannerReady = false;
        }
    }

    //Only return the interstitial if we want to show it and it's ready
    public FullscreenPlacement getInterstitialIfAvailable()
    {
        // Null means do not show: already shown this session, not created, or no ad loaded yet.
        FullscreenPlacement placement = null;

        if(!interstitialDisplayed)
        {
            if(mInterstitialAd != null && mInterstitialAd.hasAd())
            {
                placement = mInterstitialAd;
            }
        }

        return placement;
    }

    //Only return the banner if we have one we want to display
    public StickyBannerPlacement getBannerIfAvailable()
    {
        // Null until onHaveAd reports a loaded banner.
        StickyBannerPlacement placement = null;

        if(bannerReady)
        {
            if(mBannerAd != null)
            {
                placement = mBannerAd;
            }
        }

        return placement;
    }

    public static ForecastNowApp getInstance() {
        return sInstance;
    }

    //Download the forecast for the selected location using the old WFO api
    public void downloadForecast()
    {
        String url;
        float lat, lon;
        downloadFinished = false;

        SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
        int locationNum = settings.getInt("LOCATIONNUM", 0);

        //Use the coordinates of the selected location
        if(locationNum < 1)
        {
            lat = settings.getFloat("LATITUDE", -1);
            lon = settings.getFloat("LONGITUDE", 1);
        } else
        {
            lat = settings.getFloat("LATITUDE" + locationNum, -1);
            lon = settings.getFloat("LONGITUDE" + locationNum, 1);
        }

        // The default latitude is -1, so no saved location means no request. This also skips any
        // saved location with a negative latitude.
        if(lat < 0)
            return;

        // Locale.US keeps the decimal separator a dot; for example 40.7128 stays "40.7128" instead
        // of "40,7128" in a comma locale.
        url = NWS_URL + "&lat=" + String.format(Locale.US, "%.4f", lat) + "&lon=" + String.format(Locale.US, "%.4f", lon) + "&FcstType=json";
        jObject = null;

        final WeakReference<ForecastNowApp> forecastReference = new WeakReference<>(this);

        Request request = new Request.Builder().url(url).build();

        // The download methods rely on this call assigning the field before it is used.
        if(okhttpClient == null)
            getOkhttpClient();

        okhttpClient.newCall(request).enqueue(new Callback() {
            // Resolved once when the callback is created, while the app object is still strongly
            // held, so this is effectively never null here; the null checks still guard each use.
            final ForecastNowApp forecastNowApp = forecastReference.get();

            @Override
            public void onFailure(Call call, IOException e) {
                // The fallback starts whether or not a callback is registered.
                if (forecastNowApp != null)
                {
                    forecastNowApp.downloadFinished = true;
                    if (forecastNowApp.mCallback != null) {
                        // The listener gets null first, then possibly the new API's result later
                        // when that request finishes.
                        forecastNowApp.mCallback.run(null);
                    }

                    //The old API failed, try the new one
                    useNewApi = true;
                    downloadForecastNewApi();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String myResponse = response.body().string();
                    // Both fields hold the same parsed object so getForecast can hand it to a
                    // callback registered after the download finished.
                    forecastNowApp.jObject = forecastNowApp.forecastData = new JSONObject(myResponse);

                    //Try to find that station in the list of weather stations that have winter data.  Also, return
                    //the current month for a seasonal filter
                    String wfo = forecastNowApp.jObject.getJSONObject("location").getString("wfo");
                    boolean isWinter;

                    //We only want to do this if it's Winter.
                    int month = Calendar.getInstance().get(Calendar.MONTH);

                    // Calendar.MONTH is zero-based, so months 3 through 10 (April to November)
                    // count as not winter; December, January, February and March count as winter.
                    if( month <= 10 && month >= 3)
                        isWinter = false;
                    else
                        isWinter = true;

                    // Only set during winter for a listed office; outside winter this is always
                    // false even for a listed office.
                    hasWinterData = (isWinter == true && weatherStations.contains(wfo));

                    forecastNowApp.downloadFinished = true;
                    useNewApi = false;
                    if (forecastNowApp.mCallback != null)
                        forecastNowApp.mCallback.run(forecastNowApp.jObject);
                } catch (Exception e) {
                    if (forecastNowApp != null) {
                        forecastNowApp.downloadFinished = true;
                    }

                    //The old API failed, try the new one
                    useNewApi = true;
                    downloadForecastNewApi();
                }
            }
        });
    }

    //Use the new NWS API
    public void downloadForecastNewApi()
    {
        String url;
        float lat, lon;
        // Cleared so getForecast returns null until this request completes.
        jObject = null;
        downloadFinished = false;

        SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
        int locationNum = settings.getInt("LOCATIONNUM", 0);

        //Use the coordinates of the selected location
        if(locationNum < 1)
        {
            lat = settings.getFloat("LATITUDE", -1);
            lon = settings.getFloat("LONGITUDE", 1);
        } else
        {
            lat = settings.getFloat("LATITUDE" + locationNum, -1);
            lon = settings.getFloat("LONGITUDE" + locationNum, 1);
        }

        // The new API takes the point as "lat,lon" in the path, for example
        // points/40.7128,-74.0060.
        url = NWS_URL_NEWAPI + String.format(Locale.US, "%.4f", lat) + "," + String.format(Locale.US, "%.4f", lon);
        final WeakReference<ForecastNowApp> forecastReference = new WeakReference<>(this);

        Request request = new Request.Builder()
                .addHeader("User-Agent", "com.example.ForecastNow, support@forecastapp.example")
                .addHeader("Accept", "application/ld+json")
                .url(url).build();

        if(okhttpClient == null)
            getOkhttpClient();

        okhttpClient.newCall(request).enqueue(new Callback() {
            final ForecastNowApp forecastNowApp = forecastReference.get();

            @Override
            public void onFailure(Call call, IOException e) {
                //The new API is not valid, too :(
                if (forecastNowApp != null)
                {
                    forecastNowApp.downloadFinished = true;
                    if (forecastNowApp.mCallback != null) {
                        forecastNowApp.mCallback.run(null);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final String myResponse = response.body().string();

                    JSONObject tempObject = new JSONObject(myResponse);
                    // getString throws when the key is missing, so the properties fallback below
                    // only runs if the value is present but null; otherwise the catch reports
                    // failure.
                    String forecastGrid = tempObject.getString("forecastGridData");
                    if(forecastGrid == null)
                        forecastGrid = tempObject.getJSONObject("properties").getString("forecastGridData");

                    //Save the grid data url for the selected location
                    SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
                    if(forecastGrid != null && settings != null) {
                        int locationNum = settings.getInt("LOCATIONNUM", 0);
                        SharedPreferences.Editor editor;

                        // Location 0 stores under the bare key, other locations under a numbered
                        // key, matching how the coordinates are read above.
                        if (locationNum > 0) {
                            String gridData = "GRIDDATA" + locationNum;
                            editor = settings.edit();
                            editor.putString(gridData, forecastGrid);
                            editor.apply();
                        } else {
                            editor = settings.edit();
                            editor.putString("GRIDDATA", forecastGrid);
                            editor.apply();
                        }
                    }

                    //The new API now returns a radar station to see if winter data is available
                    String radarStation = tempObject.getString("radarStation");
                    String radarCode = null;

                    if( forecastNowApp != null)
                    {
                        if( radarStation != null)
                        {
                            int radarStationLength = radarStation.length();
                            // Shorter codes leave hasWinterData as it was.
                            if(radarStationLength > 2)
                            {
                                //Remove anything before the final 3 characters because they can be of a different format, like "KP92", "TJUA", and "PAHG"
                                radarCode = radarStation.substring(radarStationLength - 3, radarStationLength).toUpperCase(Locale.US);
                                forecastNowApp.hasWinterData = weatherStations.contains(radarCode);
                                // Saved for the place like GRIDDATA; the snow map reads it.
                                settings.edit().putString(locationNum > 0 ? "RADARCODE" + locationNum : "RADARCODE", radarCode).apply();
                            }
                        }
                    }

                    if(forecastNowApp != null)
                    {
                        forecastNowApp.downloadFinished = true;
                        forecastNowApp.forecastData = tempObject;
                        forecastNowApp.jObject = tempObject;
                        if (forecastNowApp.mCallback != null)
                            forecastNowApp.mCallback.run(tempObject);
                    }
                } catch (Exception e) {
                    //The new API is not valid, too :(
                    if (forecastNowApp != null) {
                        if (forecastNowApp.mCallback != null) {
                            forecastNowApp.downloadFinished = true;
                            forecastNowApp.mCallback.run(null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the listener for later downloads and immediately delivers the current data, which
     * is null while a download is pending or after a failure.
     */
    public void getForecast(ForecastCallback callback) {
        mCallback = callback;
        callback.run(jObject);
    }

    public void loadInterstitial() {
        // A new placement is created on every foreground start, replacing any previous one.
        mInterstitialAd = AATKit.createFullscreenPlacement("InterstitialPlacement");
        if( mInterstitialAd != null)
        {
            mInterstitialAd.setListener(this);
            mInterstitialAd.reload();
        }
    }

    public void loadBannerAd(Activity activity){
        // The size is chosen from the activity starting at that time and is not recomputed on
        // rotation.
        mBannerAd = AATKit.createStickyBannerPlacement("BannerPlacement", getAdSize(activity));
        if( mBannerAd != null)
        {
            mBannerAd.setListener(this);
            mBannerAd.startAutoReload();
        }
    }

    private BannerPlacementSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();

        int widthPixels = outMetrics.widthPixels;

        // From Android R on, the activity's current window bounds are used, which reflects split
        // screen; older versions use the full display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthPixels = activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }

        // Converts to density-independent pixels; for example 1080 px at density 3.0 is 360 dp,
        // which picks the 320x50 banner.
        int deviceWidth = (int) (widthPixels / outMetrics.density);

        // The widest banner that fits: 468x60 from 468 dp, 768x90 from 768 dp.
        if (deviceWidth >= 468 && deviceWidth < 768) {
            return BannerPlacementSize.Banner468x60;
        }
        else if (deviceWidth >= 768) {
            return BannerPlacementSize.Banner768x90;
        }
        else {
            return BannerPlacementSize.Banner320x50;
        }
    }

    public OkHttpClient getOkhttpClient() {
        if(okhttpClient == null) {
            // Created lazily and shared by both download paths. Connection failures are retried,
            // and redirects, including to HTTPS, are followed.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .cache(null);
            // The setting forecast.server (for example http://127.0.0.1:8080) sends every request
            // to that server instead, with its path and query.
            HttpUrl server = HttpUrl.parse(System.getProperty("forecast.server", ""));
            if (server != null)
                builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build()));
            okhttpClient = builder.build();
        }
        return okhttpClient;
    }
}
