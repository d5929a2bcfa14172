/*
 * Stand-in for Google's User Messaging Platform, an ad consent service that is not here. It answers
 * as the service does when it can't be reached: the consent update fails with an error, ads can't be
 * requested, and privacy options are not required. Only the members that the app calls.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final FormError UNREACHABLE = new FormError(2, "The consent service can't be reached.");

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(UNREACHABLE);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(UNREACHABLE);
    }

    /** What a consent request fails with: the service is not reachable. */
    static FormError unreachable() {
        return UNREACHABLE;
    }
}
