/*
 * Implements a full-screen ad that never loads: loadAd immediately calls onLoadFailed, while show
 * and destroy do nothing.
 */
package com.tappx.ads;

import android.app.Activity;

public class PlaceholderAd implements FullscreenAd {

    @Override
    public void loadAd(Activity activity, String extra, Listener listener) {
        listener.onLoadFailed(this);
    }

    @Override
    public void destroy() { }

    @Override
    public void show() { }
}
