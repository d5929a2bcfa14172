/*
 * Stand-in for SuperAwesome's SDK (an ad network's, which is not here), with only the members the ad
 * SDK calls: a load asks the ad server stand-in, with the placement id, through adserver.NetworkFill.
 */
package tv.superawesome.sdk.publisher;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The display settings change nothing on a plain ad. */
public class SAVideoAd {
    private static final SAAds ads = new SAAds();

    public static void setConfigurationProduction() {
    }

    public static void setParentalGate(boolean enabled) {
    }

    public static void setBumperPage(boolean enabled) {
    }

    public static void setOrientationPortrait() {
    }

    public static void setOrientationLandscape() {
    }

    public static void setOrientationAny() {
    }

    public static void enableCloseButton() {
    }

    public static void disableCloseButton() {
    }

    public static void enableCloseButtonNoDelay() {
    }

    public static void setCloseAtEnd(boolean close) {
    }

    public static void setSmallClick(boolean small) {
    }

    public static void setCloseButtonWarning(boolean warning) {
    }

    public static void setListener(SAInterface listener) {
        ads.listener = listener;
    }

    public static void load(int placementId, Context context, String userId, Map<String, List<String>> keywords) {
        ads.load(placementId);
    }

    public static boolean hasAdAvailable(int placementId) {
        return ads.hasAdAvailable(placementId);
    }

    public static void play(int placementId, Context context) {
        ads.play(placementId, context);
    }

    public static void removeAd(int placementId) {
        ads.remove(placementId);
    }
}
