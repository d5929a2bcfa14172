/*
 * Stand-in for the Tappx SDK com.tappx.sdk.android (an ad network's, which is not here; not the
 * repository's com.tappx.ads), with only the members the ad SDK calls: a load asks the ad server
 * stand-in, with the app key, through adserver.NetworkFill.
 */
package com.tappx.sdk.android;

public class AdRequest {
    public enum Gender { MALE, FEMALE, OTHER }

    /** A plain ad is the same for every user. */
    public AdRequest gender(Gender gender) {
        return this;
    }

    public AdRequest yearOfBirth(int yearOfBirth) {
        return this;
    }
}
