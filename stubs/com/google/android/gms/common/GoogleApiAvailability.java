/*
 * Stand-in for Google Play services' GoogleApiAvailability, which needs Google Play services on the
 * device; none is here. Only the member that the app calls.
 */
package com.google.android.gms.common;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }
}
