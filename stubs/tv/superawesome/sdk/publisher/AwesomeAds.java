/*
 * Stand-in for SuperAwesome's SDK (an ad network's, which is not here), with only the members the ad
 * SDK calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package tv.superawesome.sdk.publisher;

import android.app.Application;

public class AwesomeAds {
    public static void init(Application application, boolean loggingEnabled) {
    }
}
