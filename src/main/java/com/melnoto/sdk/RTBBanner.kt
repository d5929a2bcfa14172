package com.melnoto.sdk

import com.melnoto.sdk.response.RTBResponse

/** A banner bid from the ad server, for the size it was asked with. */
class RTBBannerBid(val response: RTBResponse, val bannerSize: RTBBannerSize?) {
    /**
     * Without a banner size the size reads "nullxnull". For example, a 320x50 bid at a CPM of 1.5
     * ends "1.5 CPM, 320x50)".
     */
    override fun toString() = "RTBBannerBid(${response.bidder}, ${response.pricingCPM} CPM, ${bannerSize?.width}x${bannerSize?.height})"
}

/** What a bid brought: its price (CPM), bidder and creative. */
class RTBBidInfo(val priceCPM: Double, val bidder: String, val creativeId: String?)

/** Hears whether RTBBannerAdProvider.loadBannerAd brought a bid. */
interface RTBBannerAdLoadDelegate {
    fun bannerAdDidReceiveAd(bannerBid: RTBBannerBid)

    fun bannerAdDidFailToReceiveAd(errorMessage: String)
}

/** Hears what happens to a banner view from RTBBannerAdProvider.getBannerView. */
interface RTBBannerAdInteractionDelegate {
    fun bannerAdDidPauseForAd()

    fun bannerAdDidResumeAfterAd()

    fun bannerAdDidRecordClick()

    fun bannerAdDidFailToRender(error: String)
}

/** Hears what happens to an RTBBannerView, with the name of the network that served it. */
interface RTBBannerViewDelegate {
    /**
     * adapter names the network that served the ad. RTBBannerView also uses it as bidInfo's bidder
     * where the bid names none.
     */
    fun bannerViewDidReceiveAd(bannerview: RTBBannerView, bidInfo: RTBBidInfo, adapter: String)

    fun bannerViewDidFailToReceiveAd(bannerview: RTBBannerView, error: String, adapter: String)

    /**
     * This call, unlike the others, passes no view, only the error and the network.
     */
    fun bannerViewDidFailToRender(error: String, adapter: String)

    fun bannerViewDidPauseForAd(bannerview: RTBBannerView, adapter: String)

    fun bannerViewDidRecordClick(bannerview: RTBBannerView, adapter: String)

    fun bannerViewDidResumeAfterAd(bannerview: RTBBannerView, adapter: String)
}
