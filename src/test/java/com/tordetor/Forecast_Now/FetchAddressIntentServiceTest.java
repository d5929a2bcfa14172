/*
 * Runs FetchAddressIntentService's work directly, with a fixed Denver location and a
 * ResultReceiver whose main-looper handler copies the message it gets. AnsweringGeocoder is the
 * Geocoder shadow, so each test picks the geocoder's answer through its static field. One address
 * becomes a LocationObject with city, state, zip and the location's coordinates; an empty answer
 * gives a message with no object.
 */
package com.tordetor.Forecast_Now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnsweringGeocoder.class)
public class FetchAddressIntentServiceTest {


    /**
     * Sets the geocoder answer, runs the work, idles the main looper, and returns the single
     * message received, which must have what 67.
     */
    private Message lookUp(List<Address> geocoderAnswer) {
        Context context = RuntimeEnvironment.getApplication();
        AnsweringGeocoder.answer = geocoderAnswer;

        // A one-element array lets the anonymous handler store the message, since a plain local
        // could not be assigned from inside it.
        Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                received[0] = Message.obtain(msg);
            }
        };
        Location location = new Location("gps");
        location.setLatitude(39.7392);
        location.setLongitude(-104.9903);
        Intent intent = new Intent(context, FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.RECEIVER, new AddressResultReceiver(handler));
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);

        // onHandleWork is called on the created service directly, so the work runs synchronously
        // on the test thread.
        Robolectric.buildService(FetchAddressIntentService.class).create().get().onHandleWork(intent);
        // The handler is on the main looper, so nothing reaches received[0] until that looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(67, received[0].what);
        return received[0];
    }

    @Test
    public void addressOfALocationBecomesAPlace() {
        Address address = new Address(Locale.US);
        address.setLocality("Denver");
        address.setAdminArea("CO");
        address.setPostalCode("80202");

        LocationObject place = (LocationObject) lookUp(Collections.singletonList(address)).obj;

        assertEquals("Denver, CO", place.getLocation());
        assertEquals("80202", place.zipCode);
        // The coordinates come from the Location given, since the Address has none set.
        assertEquals(39.7392f, place.latitude, 1e-4);
        assertEquals(-104.9903f, place.longitude, 1e-4);
    }

    @Test
    public void placeWithNoAddressReportsFailure() {
        assertNull(lookUp(Collections.emptyList()).obj);
    }
}
