/*
 * Translates a numeric parameter code into its parameter name string through one switch, with no
 * map or allocation. Codes 1 to 43 each map to one fixed name, and no two codes share a name.
 * Small paired codes sit apart from later ones: 6 and 7 give "w" and "h", while 30 and 31 give
 * "dw" and "dh".
 */
package com.melnoto.sdk.request;

public abstract class ParamNames {
    /**
     * Callers must pass a code from 1 to 43. For example, getParamName(4) returns "placementId",
     * getParamName(28) returns "lat", and getParamName(43) returns "extuserid". Each call
     * recomputes the name, so repeated calls with the same code always give the same string.
     */
    public static String getParamName(int type) {
        // Every case assigns value before its break, and the default throws, so value is
        // definitely assigned when the return is reached.
        String value;
        switch (type) {
            case 1:
                value = "c";
                break;
            case 2:
                value = "res";
                break;
            case 3:
                value = "m";
                break;
            case 4:
                value = "placementId";
                break;
            case 5:
                value = "ua";
                break;
            case 6:
                value = "w";
                break;
            case 7:
                value = "h";
                break;
            case 8:
                value = "bidfloor";
                break;
            case 9:
                value = "gdpr_consent";
                break;
            case 10:
                value = "ip";
                break;
            case 11:
                value = "app";
                break;
            case 12:
                value = "name";
                break;
            case 13:
                value = "bundle";
                break;
            case 14:
                value = "ifa";
                break;
            case 15:
                value = "os";
                break;
            case 16:
                value = "model";
                break;
            case 17:
                value = "make";
                break;
            case 18:
                value = "lmt";
                break;
            case 19:
                value = "hwv";
                break;
            case 20:
                value = "osv";
                break;
            case 21:
                value = "macsha1";
                break;
            case 22:
                value = "carrier";
                break;
            case 23:
                value = "paid";
                break;
            case 24:
                value = "ver";
                break;
            case 25:
                value = "country";
                break;
            case 26:
                value = "city";
                break;
            case 27:
                value = "geo_type";
                break;
            case 28:
                value = "lat";
                break;
            case 29:
                value = "lon";
                break;
            case 30:
                value = "dw";
                break;
            case 31:
                value = "dh";
                break;
            case 32:
                value = "coppa";
                break;
            case 33:
                value = "extsellerid";
                break;
            case 34:
                value = "ccpa";
                break;
            case 35:
                value = "extprotocol";
                break;
            case 36:
                value = "omidpn";
                break;
            case 37:
                value = "omidpv";
                break;
            case 38:
                value = "extdisplayman";
                break;
            case 39:
                value = "extdisplaymanver";
                break;
            case 40:
                value = "extuserkeywords";
                break;
            case 41:
                value = "extusergender";
                break;
            case 42:
                value = "extuseryob";
                break;
            case 43:
                value = "extuserid";
                break;
            // Any other code ends here, including 0, negatives and 44 or more. Because throw null
            // raises a NullPointerException, an unknown code fails at once rather than yielding
            // null or an empty name.
            default:
                throw null;
        }
        // Only reached from one of the 43 cases, so the result is never null.
        return value;
    }

}
