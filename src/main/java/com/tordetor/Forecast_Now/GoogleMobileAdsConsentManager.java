package com.tordetor.Forecast_Now;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through Google's User Messaging Platform, and offers its
 * privacy options form.
 */
public class GoogleMobileAdsConsentManager {

    private final Activity activity;
    private final ConsentInformation consentInformation;

    /** Told once consent gathering ends; the error is null when it went through. */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public GoogleMobileAdsConsentManager(Activity activity) {
        this.activity = activity;
        // The consent information is fetched once, for the activity given here.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Any status other than REQUIRED gives false.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /** Updates the consent information, then shows the consent form if the user must answer it. */
    public void gatherConsent(OnConsentGatheringCompleteListener listener) {
        // A failed update reaches the listener with its error and shows no form. After a
        // successful one, the listener hears once the form is dismissed or not needed.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }

    /**
     * Uses the activity passed in, not the one the manager was built with.
     */
    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
