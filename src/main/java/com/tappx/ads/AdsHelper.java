package com.tappx.ads;

import android.content.Context;

/** What the ad adapters share: the application context. */
public final class AdsHelper {
    private final Context context;

    /**
     * Only code in this package can make one; it keeps the context it is given.
     */
    AdsHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
