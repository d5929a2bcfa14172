/*
 * Holds one saved place: its coordinates, city, state and ZIP, plus objectState, the row mark set
 * by the list screen. The default latitude of -1 marks an empty place, and the list screen stops
 * loading at such a slot.
 */
package com.tordetor.Forecast_Now;

import java.util.Locale;

class LocationObject {
    public float latitude;
    public float longitude;
    public String cityName;
    public String stateCode;
    public String zipCode;
    public int objectState;

    public LocationObject () {
        latitude = -1;
        longitude = 1;
        cityName = "";
        zipCode = "";
        objectState = 0;
    }

    public LocationObject(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        cityName = "";
        zipCode = "";
        objectState = 0;
    }

    /**
     * Gives "City, ST" with %20 turned into spaces, so "San%20Jose" with "CA" gives "San Jose,
     * CA". With no city name, the ZIP code is returned.
     */
    public String getLocation() {
        String location;
        if(!cityName.isEmpty()) {
            location = String.format(Locale.US, "%1$s, %2$s", cityName.replace("%20", " "),
                    stateCode);
        } else {
            location = zipCode;
        }

        return location;
    }

    public String getCity() {
        String city;

        if(!cityName.isEmpty()) {
            city = cityName.replace("%20", " ");
        } else {
            city = zipCode;
        }

        return city;
    }
}
