/*
 * Stand-in for ironSource's SDK (an ad network's, which is not here), demand-only mode, with only the
 * members the ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;

public class ISDemandOnlyBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private ISDemandOnlyBannerListener listener;

    public ISDemandOnlyBannerLayout(Context context, ISBannerSize size) {
        super(context);
        this.size = size;
    }

    public ISBannerSize getSize() {
        return size;
    }

    public ISDemandOnlyBannerListener getListener() {
        return listener;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }
}
