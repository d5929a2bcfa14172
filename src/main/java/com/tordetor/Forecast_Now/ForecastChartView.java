package com.tordetor.Forecast_Now;

import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Shows the NWS hourly weather graph for the selected place, 48 hours a chart. The remove-ads
 * subscription stores CHART, the number of charts it brings (the week ahead); without it the
 * screen shows the next 48 hours.
 */
public class ForecastChartView extends RadarView {

    @Override
    protected String images() {
        SharedPreferences settings = getSharedPreferences("WelcomeView", 0);
        int locationNum = settings.getInt("LOCATIONNUM", 0);
        String suffix = locationNum > 0 ? String.valueOf(locationNum) : "";
        float lat = settings.getFloat("LATITUDE" + suffix, -1);
        float lon = settings.getFloat("LONGITUDE" + suffix, 1);
        // Without the purchase, CHART is ignored and one chart shows.
        int charts = settings.getBoolean("REMOVEADS", false) ? settings.getInt("CHART", 1) : 1;

        // The forecast office and zone come from whichever api answered: the forecast getForecast
        // hands on keeps them, while HourlyView replaces forecastData with gridpoint data.
        String wfo = "";
        String zone = "";
        JSONObject[] answer = new JSONObject[1];
        // Only a call made during getForecast itself fills the array before it is read.
        ForecastNowApp.getInstance().getForecast(result -> answer[0] = result);
        JSONObject forecast = answer[0];
        if (forecast != null) {
            JSONObject location = forecast.optJSONObject("location");
            wfo = location != null ? location.optString("wfo") : forecast.optString("cwa");
            // Only the text after the last slash is kept: a URL ending /forecast/ABC123 gives
            // ABC123.
            zone = location != null ? location.optString("zone") : forecast.optString("forecastZone").replaceAll(".*/", "");
        }

        StringBuilder images = new StringBuilder();
        // Chart n starts n*48 hours ahead: CHART 3 gives ahour 0, 48 and 96, with ids uvimage,
        // chart1 and chart2.
        for (int chart = 0; chart < charts; chart++) {
            // Locale.US keeps a decimal point in the coordinates, where a comma would break the
            // query.
            images.append(String.format(Locale.US, "<img id=\"%s\" src=\"https://forecast.weather.gov/meteograms/Plotter.php?"
                            + "lat=%.4f&lon=%.4f&wfo=%s&zcode=%s&gset=18&gdiff=3&unit=0&ahour=%d&hrspan=48&pqpfhr=6&psnwhr=6"
                            + "&pcmd=11011111111110000000000000000000000000000000000000000000000&lg=en&indu=1!1!1!\" "
                            + "alt=\"The forecast chart is not currently available\">",
                    chart == 0 ? "uvimage" : "chart" + chart, lat, lon, wfo, zone, chart * 48));
        }
        return images.toString();
    }
}
