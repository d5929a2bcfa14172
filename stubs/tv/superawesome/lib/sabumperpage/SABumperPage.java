/*
 * Stand-in for SuperAwesome's SDK (an ad network's, which is not here), with only the members the ad
 * SDK calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package tv.superawesome.lib.sabumperpage;

import android.graphics.drawable.Drawable;

/** The page shown before leaving the app; a plain ad has none, so the overrides change nothing. */
public class SABumperPage {
    public static void overrideName(String name) {
    }

    public static void overrideLogo(Drawable logo) {
    }
}
