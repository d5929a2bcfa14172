/*
 * Reverse-geocodes one point per queued Intent and reports the outcome through the ResultReceiver
 * in the RECEIVER extra. A Location extra is used when present, otherwise a LatLng extra. The
 * first address found supplies town, state and ZIP, and the coordinates used are returned as
 * floats. An empty result or any exception sends FAILURE_RESULT with no data.
 */
package com.tordetor.Forecast_Now;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends JobIntentService {

    public static final int FAILURE_RESULT = 1;
    public static final int SUCCESS_RESULT = 0;

    /**
     * JobIntentService needs one fixed job id for all work enqueued to this service.
     */
    static final int JOB_ID = 1000;

    public static final String PACKAGE_NAME = "com.tordetor.Forecast_Now.locationaddress";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String LATLNG_DATA_EXTRA = PACKAGE_NAME + ".LATLNG_DATA_EXTRA";
    public static final String RESULT_TOWN = PACKAGE_NAME + ".RESULT_TOWN";
    public static final String RESULT_STATE = PACKAGE_NAME + ".RESULT_STATE";
    public static final String RESULT_ZIP = PACKAGE_NAME + ".RESULT_ZIP";
    public static final String RESULT_LATITUDE = PACKAGE_NAME + ".RESULT_LATITUDE";
    public static final String RESULT_LONGITUDE = PACKAGE_NAME + ".RESULT_LONGITUDE";

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static void enqueueWork(Context context, Intent work) {
        // Callers use this instead of starting the service directly; the work Intent carries the
        // receiver and one of the two location extras.
        enqueueWork(context, FetchAddressIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Get the address receiver passed to this service through an extra.
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);

        // Uses the device locale, so names come back in the user's language.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {

            // Get the location passed to this service through an extra.
            Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
            LatLng latLng = intent.getParcelableExtra(LATLNG_DATA_EXTRA);
            List<Address> addresses;

            if (location != null) {
                // At most one result is requested.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } else {
                // With neither extra present, latLng is null and the resulting exception is caught
                // below as a failure.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            }

            if ( addresses == null || addresses.isEmpty()) {
                receiver.send(FAILURE_RESULT, null);
            } else {
                Address address = addresses.get(0);
                Bundle bundle = new Bundle();
                // The town falls back to the first address line when no locality is known; a
                // missing state or ZIP becomes an empty string.
                bundle.putString(RESULT_TOWN,address.getLocality() != null ? address.getLocality() : address.getAddressLine(0));
                bundle.putString(RESULT_STATE,address.getAdminArea() != null ? address.getAdminArea() : "");
                bundle.putString(RESULT_ZIP,address.getPostalCode() != null ? address.getPostalCode() : "");
                if (location != null) {
                    // Cast to float, which keeps about seven significant digits, e.g. 37.7749295
                    // is sent as roughly 37.77493.
                    bundle.putFloat(RESULT_LATITUDE, (float) location.getLatitude());
                    bundle.putFloat(RESULT_LONGITUDE, (float) location.getLongitude());
                } else {
                    bundle.putFloat(RESULT_LATITUDE, (float) latLng.latitude);
                    bundle.putFloat(RESULT_LONGITUDE, (float) latLng.longitude);
                }
                receiver.send(SUCCESS_RESULT, bundle);
            }
        } catch (Exception ioException) {
            receiver.send(FAILURE_RESULT, null);
        }
    }
}
