/*
 * Stand-in for Criteo's SDK (an ad network's, which is not here): only the version getter that the
 * ad SDK calls.
 */
package com.criteo.publisher;

public class Criteo {
    public static String getVersion() {
        return "6.1.0";
    }
}
