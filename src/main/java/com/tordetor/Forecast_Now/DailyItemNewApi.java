/*
 * One forecast period's display values, filled by the daily parser.
 */
package com.tordetor.Forecast_Now;

public class DailyItemNewApi {

    public String day;
    public String temperature;
    public String iconURL;
    public String shortForecast;
    public String detailedForecast;
    public boolean isDaytime;
}
