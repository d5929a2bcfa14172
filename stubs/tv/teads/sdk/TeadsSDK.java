/*
 * Stand-in for Teads's SDK (an ad network's, which is not here): only the version getter that the
 * ad SDK calls.
 */
package tv.teads.sdk;

public class TeadsSDK {
    public static String getSdkVersion() {
        // Fixed in this stub.
        return "5.1.6";
    }
}
