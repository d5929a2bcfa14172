package com.tordetor.Forecast_Now;

/**
 * Shows NOAA's UV index forecast map of the country in the radar screen's page.
 */
public class UVIndexView extends RadarView {

    @Override
    protected String images() {
        // A fixed national map that does not depend on the saved location.
        return "<img id=\"uvimage\" src=\"https://www.cpc.ncep.noaa.gov/products/stratosphere/uv_index/gif_files/uvi_usa_f1_150.gif\" "
                + "alt=\"The UV index is not currently available\">";
    }
}
