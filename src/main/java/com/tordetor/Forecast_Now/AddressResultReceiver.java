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
        Message msg = Message.obtain(handler, 67);
        
        if(resultData != null && resultCode == 0) {
            //create object to hold data so it can be passed back to main thread
            LocationObject locationData = new LocationObject();
            
            locationData.cityName = resultData.getString(
                "com.tordetor.Forecast_Now.locationaddress.RESULT_TOWN");
            locationData.stateCode = resultData.getString(
                    "com.tordetor.Forecast_Now.locationaddress.RESULT_STATE");
            
            locationData.zipCode = resultData.getString(
                    "com.tordetor.Forecast_Now.locationaddress.RESULT_ZIP");
            
            locationData.latitude = resultData.getFloat(
                    "com.tordetor.Forecast_Now.locationaddress.RESULT_LATITUDE");
            locationData.longitude = resultData.getFloat(
                    "com.tordetor.Forecast_Now.locationaddress.RESULT_LONGITUDE");

            msg.obj = locationData;
        } else {
            msg.obj = null;
        }

        // Send message back to main thread to handle the data
        handler.sendMessage(msg);
    }
}
