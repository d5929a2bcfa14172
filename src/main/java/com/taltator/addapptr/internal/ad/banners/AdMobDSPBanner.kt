/*
 * Lets one bidder's win be rendered through Google Mobile Ads. The RTB SDK first hands over an
 * activity and a size, then calls renderCreative with the winning creative. That call loads an
 * AdView from the creative and forwards the view's load, click, open and close events to the
 * delegate. The view is exposed through bannerView only once it has loaded, and unload destroys
 * it. resume swaps in a new activity for later renders.
 */
package com.taltator.addapptr.internal.ad.banners

import android.app.Activity
import android.util.Size
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import com.taltator.addapptr.internal.http.GetRequest

/**
 * The AdMob bidder of a Gravite RTB banner: when AdMob wins the bid, its banner renders the bid
 * through Google Mobile Ads, and the bid's view URL is reported once it shows.
 */
class AdMobDSPBanner : RTBDSPBannerProtocol {
    /** The AdMob ad unit. */
    var adID: String? = null
    override val bidderName = "AdMob"
    override var delegate: RTBDSPBannerDelegate? = null
    override var bannerView: View? = null
        private set
    private var activity: Activity? = null
    /**
     * Used until setBannerSize is called; each render reads it, so a size set after renderCreative
     * leaves that view's size unchanged.
     */
    private var size = Size(320, 50)

    override fun setRequestId(requestId: String) {}

    override fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun setBannerSize(size: Size) {
        this.size = size
    }

    override fun renderCreative(adCreative: String, extraInfo: RTBBidderExtraInfo) {
        // Without an activity from setActivity or resume, this returns before building any view,
        // so the delegate hears nothing for this render.
        val adView = AdView(activity ?: return)
        adView.adUnitId = adID
        adView.setAdSize(AdSize(size.width, size.height))
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // Published only here, so a failed load never sets bannerView.
                bannerView = adView
                delegate?.dspAdViewDidReceiveAd(this@AdMobDSPBanner, bidderName)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                delegate?.dspAdViewDidFailToReceiveAd(this@AdMobDSPBanner, error.message, bidderName)
            }

            override fun onAdImpression() {
                // Sends the bid's view-URL GET on each impression the SDK reports; no callbacks
                // are passed, so the answer and any error go unheard.
                extraInfo.viewUrl?.let { GetRequest(it, null, null) }
            }

            override fun onAdClicked() {
                delegate?.dspAdViewDidRecordClick(this@AdMobDSPBanner, bidderName)
            }

            override fun onAdOpened() {
                delegate?.dspAdViewDidPauseForAd(this@AdMobDSPBanner, bidderName)
            }

            override fun onAdClosed() {
                delegate?.dspAdViewDidResumeAfterAd(this@AdMobDSPBanner, bidderName)
            }
        }
        // The creative goes in as the request's ad string, so AdMob renders that bid rather than
        // picking an ad for the unit on its own.
        adView.loadAd(AdRequest.Builder().setAdString(adCreative).build())
    }

    override fun unload() {
        (bannerView as? AdView)?.destroy()
        bannerView = null
    }

    override fun pause() {}

    override fun resume(activity: Activity) {
        this.activity = activity
    }
}
