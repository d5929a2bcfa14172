/*
 * Shows banner bids inside a FrameLayout and passes on what happens to them. load initialises the
 * SDK, then the signal collector builds a signals map from the DSP adapters and hands it to a
 * SignalsLoadAction built with the loader and bannerSize. When the bid arrives, the loader's
 * listener builds an AbstractBannerView, puts it in place of any earlier child and reports the
 * bid; a failure is reported instead. Events from both the shown view and the DSP adapters go
 * through one AbstractBannerListener to the delegate, with the network name. setDspAdapters must
 * come before load for the adapters to be in that request's signals.
 */
package com.melnoto.sdk

import android.content.Context
import android.widget.FrameLayout
import com.melnoto.sdk.banner.AbstractBannerListener
import com.melnoto.sdk.banner.AbstractBannerView
import com.melnoto.sdk.loader.AdLoader
import com.melnoto.sdk.loader.AdLoaderListener
import com.melnoto.sdk.loader.SignalsLoadAction
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import com.melnoto.sdk.response.RTBResponse
import com.melnoto.sdk.util.DensityUtils
import com.melnoto.sdk.util.SdkInitializer

/**
 * A banner that loads a bid for its size and shows it: the creative of the bid, or the view of the
 * DSP adapter whose bidder won.
 */
class RTBBannerView(context: Context) : FrameLayout(context) {
    /**
     * Read once at load, for the request, and again when the bid arrives, for the view's size;
     * changing it in between makes the two differ.
     */
    var bannerSize: RTBBannerSize = RTBBannerSize.banner320x50
    var delegate: RTBBannerViewDelegate? = null
    private var dspAdapters: List<RTBDSPBannerProtocol> = emptyList()

    /**
     * The delegate is looked up at each event, so setting or clearing it later takes effect at
     * once; with no delegate, events are dropped.
     */
    private val listener = object : AbstractBannerListener {
        override fun abstractBannerDidPauseForAd(networkName: String) {
            delegate?.bannerViewDidPauseForAd(this@RTBBannerView, networkName)
        }

        override fun abstractBannerDidResumeAfterAd(networkName: String) {
            delegate?.bannerViewDidResumeAfterAd(this@RTBBannerView, networkName)
        }

        override fun abstractBannerDidClick(networkName: String) {
            delegate?.bannerViewDidRecordClick(this@RTBBannerView, networkName)
        }

        override fun abstractBannerDidFailToRender(error: String, networkName: String) {
            delegate?.bannerViewDidFailToRender(error, networkName)
        }
    }

    private val loader: AdLoader = AdLoader(object : AdLoaderListener {
        override fun loaderDidLoad(response: RTBResponse, networkName: String) {
            val view = AbstractBannerView(context, bannerSize, response, listener)
            // The size is in dp, and DensityUtils converts it to pixels.
            view.layoutParams = LayoutParams(DensityUtils.dpToPx(bannerSize.width), DensityUtils.dpToPx(bannerSize.height))
            view.presentDspAd(loader.findMatchingProtocol())
            // Only the latest bid's view stays, because each successful load replaces the previous
            // one.
            removeAllViews()
            addView(view)
            // The bidder falls back to the network name when the response has none.
            delegate?.bannerViewDidReceiveAd(this@RTBBannerView, RTBBidInfo(response.pricingCPM.toDouble(), response.bidder ?: networkName, response.creativeId), networkName)
        }

        override fun loaderDidFailToLoad(errorMessage: String, networkName: String) {
            delegate?.bannerViewDidFailToReceiveAd(this@RTBBannerView, errorMessage, networkName)
        }

        // DSP events take the same route as view events, so the delegate hears both in one form.
        override fun dspDidPauseForAd(networkName: String) = listener.abstractBannerDidPauseForAd(networkName)

        override fun dspDidRecordClick(networkName: String) = listener.abstractBannerDidClick(networkName)

        override fun dspDidResumeAfterAd(networkName: String) = listener.abstractBannerDidResumeAfterAd(networkName)
    })

    /** The DSP adapters that may win the bid and then render it themselves. */
    fun setDspAdapters(adapters: List<RTBDSPBannerProtocol>?) {
        // A null list means no adapters.
        dspAdapters = adapters.orEmpty()
        // Each adapter gets the loader's dspDelegate, so its events reach the loader.
        dspAdapters.forEach { it.delegate = loader.dspDelegate }
        loader.bidders = dspAdapters
    }

    /** Requests a bid for the banner size; the delegate hears the outcome. */
    fun load(configuration: RTBBannerRequestConfiguration) {
        SdkInitializer.init(context.applicationContext)
        // dspAdapters is read at call time.
        loader.signalCollector.collect(dspAdapters, SignalsLoadAction(loader, configuration, bannerSize))
    }
}

/** Gathers what the DSP adapters send with a request: the names of the bidders that may render. */
class RTBDSPSignalCollector {
    fun collect(adapters: List<RTBDSPBannerProtocol>, action: (Map<String, Any>, List<RTBDSPBannerProtocol>) -> Unit) {
        // For example, adapters with the bidder names a and b give {"extbidders": "a,b"}; with no
        // adapters the map is empty and has no extbidders key.
        val signals = if (adapters.isEmpty()) emptyMap() else mapOf("extbidders" to adapters.joinToString(",") { it.bidderName })
        action(signals, adapters)
    }
}
