/*
 * Stand-in for the Tappx SDK com.tappx.sdk.android (an ad network's, which is not here; not the
 * repository's com.tappx.ads), with only the members the ad SDK calls: a load asks the ad server
 * stand-in, with the app key, through adserver.NetworkFill.
 */
package com.tappx.sdk.android;

public class AdRequest {
    public enum Gender { MALE, FEMALE, OTHER }

    private Gender gender;
    private int yearOfBirth;

    public AdRequest gender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public AdRequest yearOfBirth(int yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
        return this;
    }
}
