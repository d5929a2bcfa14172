package com.melnoto.sdk.protocols

import android.app.Activity
import android.util.Size
import android.view.View

/** An adapter of a DSP (another bidder) that renders the bids it wins itself. */
interface RTBDSPAdProtocol {
    /** The bidder name the ad server answers with when this DSP wins. */
    val bidderName: String

    /**
     * Sets the ID of the ad request whose bid this DSP won.
     */
    fun setRequestId(requestId: String)

    fun setActivity(activity: Activity)

    fun unload()

    fun pause()

    /**
     * Unlike pause, resume takes an activity, which may differ from the one set before.
     */
    fun resume(activity: Activity)
}

/** A DSP adapter for banners. */
interface RTBDSPBannerProtocol : RTBDSPAdProtocol {
    /** The rendered banner, or null before it rendered. */
    val bannerView: View?
    var delegate: RTBDSPBannerDelegate?

    fun setBannerSize(size: Size)

    /**
     * Renders the markup of the bid this DSP won. The click and view URLs in extraInfo are the
     * ones to report to.
     */
    fun renderCreative(adCreative: String, extraInfo: RTBBidderExtraInfo)
}

/** Hears what a DSP banner adapter did. */
interface RTBDSPBannerDelegate {
    fun dspAdViewDidReceiveAd(ad: RTBDSPBannerProtocol, networkName: String)

    /**
     * networkName names the DSP, so one delegate can tell its adapters apart.
     */
    fun dspAdViewDidFailToReceiveAd(ad: RTBDSPBannerProtocol, errorMessage: String, networkName: String)

    fun dspAdViewDidPauseForAd(ad: RTBDSPBannerProtocol, networkName: String)

    fun dspAdViewDidRecordClick(ad: RTBDSPBannerProtocol, networkName: String)

    fun dspAdViewDidResumeAfterAd(ad: RTBDSPBannerProtocol, networkName: String)
}

/** The bid's tracking URLs that a DSP adapter reports to. */
class RTBBidderExtraInfo(val clickUrl: String?, val viewUrl: String?)
