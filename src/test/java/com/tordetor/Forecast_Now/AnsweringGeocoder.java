package com.tordetor.Forecast_Now;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The platform Geocoder as a test sets it: Robolectric's answers per instance and leaves a name
 * search waiting for a geocoding service, while the app makes its own Geocoders.
 */
@Implements(Geocoder.class)
public class AnsweringGeocoder {
    /**
     * One answer shared by every Geocoder instance; a test sets it before the lookup runs.
     */
    static List<Address> answer = Collections.emptyList();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Coordinates and maxResults are ignored; the whole list comes back.
        return answer;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return answer;
    }
}
