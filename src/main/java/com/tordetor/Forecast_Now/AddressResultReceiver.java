/*
 * Turns the result sent back by FetchAddressIntentService into a Message for the supplied Handler.
 * On success with a non-null Bundle, it copies the town, state, zip and coordinates into a
 * LocationObject carried in msg.obj. Otherwise it sends the same message with a null obj, so the
 * handler tells the two cases apart by obj alone.
 */
package com.tordetor.Forecast_Now;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

public class AddressResultReceiver extends ResultReceiver {
    private final Handler handler;

    public AddressResultReceiver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // The message is obtained before the result is checked, so the handler receives
        // ADDRESS_MESSAGE in every case, success or not.
        Message msg = Message.obtain(handler, WelcomeView.ADDRESS_MESSAGE);
        
        if(resultData != null && resultCode == FetchAddressIntentService.SUCCESS_RESULT) {
            //create object to hold data so it can be passed back to main thread
            LocationObject locationData = new LocationObject();
            
            locationData.cityName = resultData.getString(
                FetchAddressIntentService.RESULT_TOWN);
            locationData.stateCode = resultData.getString(
                    FetchAddressIntentService.RESULT_STATE);
            
            locationData.zipCode = resultData.getString(
                    FetchAddressIntentService.RESULT_ZIP);
            
            // Bundle.getFloat returns 0.0 for a missing key, so a success Bundle without
            // coordinates yields 0,0 rather than a failure.
            locationData.latitude = resultData.getFloat(
                    FetchAddressIntentService.RESULT_LATITUDE);
            locationData.longitude = resultData.getFloat(
                    FetchAddressIntentService.RESULT_LONGITUDE);

            msg.obj = locationData;
        } else {
            msg.obj = null;
        }

        // Send message back to main thread to handle the data
        handler.sendMessage(msg);
    }
}
