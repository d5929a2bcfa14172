package com.melnoto.sdk.banner

/** Hears what happens to an AbstractBannerView, with the name of the network that served it. */
internal interface AbstractBannerListener {
    fun abstractBannerDidPauseForAd(networkName: String)

    fun abstractBannerDidResumeAfterAd(networkName: String)

    fun abstractBannerDidClick(networkName: String)

    /**
     * RTBBannerView passes the error to its delegate with no view.
     */
    fun abstractBannerDidFailToRender(error: String, networkName: String)
}
