package com.tordetor.Forecast_Now;

import android.os.Bundle;

/**
 * Shows the latest GeoColor satellite image of the sector that WelcomeView picked for the place,
 * linked to the sector's animation. URL and CDNURL carry zz where the band name goes.
 */
public class GOESView extends RadarView {
    private static final String BAND = "GEOCOLOR";

    @Override
    protected String images() {
        Bundle extras = getIntent().getExtras();
        // Every zz in either URL becomes the band name, so those letters may appear nowhere else
        // in them.
        return "<a href=\"" + extras.getString("URL", "").replace("zz", BAND) + "\">"
                + "<img id=\"uvimage\" src=\"" + extras.getString("CDNURL", "").replace("zz", BAND) + "latest.jpg\" "
                + "alt=\"The satellite image is not currently available\"></a>";
    }
}
