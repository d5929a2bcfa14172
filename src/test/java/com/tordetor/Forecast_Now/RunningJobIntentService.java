package com.tordetor.Forecast_Now;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What Android's job scheduler does with enqueued work, which Robolectric's only records: it starts
 * the service and hands it the work.
 */
@Implements(JobIntentService.class)
public class RunningJobIntentService {

    @Implementation
    protected static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        // Each enqueued work gets a newly created service, and cls must be a Service subclass or
        // asSubclass throws.
        Service service = Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
        // onHandleWork is protected, so it is called by reflection; it runs on this thread and is
        // done before enqueueWork returns.
        ReflectionHelpers.callInstanceMethod(JobIntentService.class, service, "onHandleWork", ClassParameter.from(Intent.class, work));
    }
}
