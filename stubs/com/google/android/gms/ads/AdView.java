/*
 * Stand-in for Google Mobile Ads (an ad network's SDK, which is not here), with only the members the
 * ad SDK calls: a load asks the ad server stand-in through adserver.NetworkFill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adserver.NetworkFill;

/** A banner: once loaded it shows the plain view of the ad; a click on it is reported. */
public class AdView extends FrameLayout {
    private String adUnitId;
    /**
     * This stub defaults to 320x50; the real AdView throws if loadAd runs before setAdSize.
     */
    private AdSize adSize = new AdSize(320, 50);
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkFill.ask("AdMob", adUnitId, fill -> {
            // Without a listener this stub shows nothing; the real AdView still displays the ad.
            if (adListener == null)
                return;
            if (fill == null) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                return;
            }
            removeAllViews();
            addView(NetworkFill.view(getContext(), "AdMob", adSize.getWidth(), adSize.getHeight()));
            setOnClickListener(v -> {
                adListener.onAdClicked();
                adListener.onAdOpened();
            });
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
