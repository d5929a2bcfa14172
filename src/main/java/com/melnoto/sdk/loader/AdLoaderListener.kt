package com.melnoto.sdk.loader

import com.melnoto.sdk.response.RTBResponse

/** Hears what became of an AdLoader's request, with the name of the network that served it. */
internal interface AdLoaderListener {
    fun loaderDidLoad(response: RTBResponse, networkName: String)

    fun loaderDidFailToLoad(errorMessage: String, networkName: String)

    /**
     * The dsp calls carry the DSP adapters' events. RTBBannerView routes them as its own banner's.
     */
    fun dspDidPauseForAd(networkName: String)

    fun dspDidRecordClick(networkName: String)

    fun dspDidResumeAfterAd(networkName: String)
}
