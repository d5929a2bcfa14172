/*
 * Lets one listener receive an ad's load, failure and click events, plus loads that carry response
 * data.
 */
package com.tappx.ads;

public interface AdEventSource extends AdComponent {
    interface AdEventListener {
        void onLoaded(AdUnit source);

        void onFailure(AdError error);

        void onClicked(AdUnit source);

        void onLoadedWithData(AdUnit source, AdResponse response);
    }

    void setListener(AdEventListener listener);
}
