/*
 * Stand-in for Google Play services' location API, which needs Google Play services on the device;
 * none is here. Only the member that the app calls.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
