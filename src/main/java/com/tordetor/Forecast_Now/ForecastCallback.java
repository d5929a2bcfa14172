/*
 * Callback through which both activities receive forecast JSON from ForecastNowApp.getForecast.
 */
package com.tordetor.Forecast_Now;

import org.json.JSONObject;

public interface ForecastCallback {
    void run(JSONObject result);
}
