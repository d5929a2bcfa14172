package com.melnoto.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import com.melnoto.sdk.banner.AbstractBannerListener
import com.melnoto.sdk.banner.AbstractBannerView
import com.melnoto.sdk.consent.BannerRequestQueue
import com.melnoto.sdk.request2.AdRequester
import com.melnoto.sdk.request2.BannerRequestListener
import com.melnoto.sdk.request2.BidRequestTask
import com.melnoto.sdk.response.RTBResponse
import com.melnoto.sdk.util.DensityUtils
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.timer.LogTagProvider
import com.melnoto.sdk.util.SdkInitializer
import java.io.IOException

/**
 * Banner ad provider object class which is used for loading and providing banner
 * ad views.
 */
public object RTBBannerAdProvider {

    /** TAG for log messages */
    internal val logTag: LogTagProvider = LogTagProvider { "RTBBannerAdProvider" }

    /**
     * Returns banner view to show in banner ad placement.
     * @param context Application context
     * @param bannerBid Bid for displaying banner ad
     * @return Banner view to display
     */
    public fun getBannerView(
        context: Context,
        bannerBid: RTBBannerBid,
        listener: RTBBannerAdInteractionDelegate?,
    ): View {
        Logger.d(logTag) { "Returning banner view" }
        val bannerResponse: RTBResponse = bannerBid.response
        val bannerSize = bannerBid.bannerSize
        // Throws when the bid carries no size, as bids built with a null size do.
        val bannerView = AbstractBannerView(context, bannerSize!!, bannerResponse,
            object : AbstractBannerListener {
                override fun abstractBannerDidPauseForAd(networkName: String) {
                    Logger.d(logTag) { "Banner did pause for ad" }
                    listener?.bannerAdDidPauseForAd()
                }

                override fun abstractBannerDidResumeAfterAd(networkName: String) {
                    Logger.d(logTag) { "Banner did resume after ad" }
                    listener?.bannerAdDidResumeAfterAd()
                }

                override fun abstractBannerDidClick(networkName: String) {
                    Logger.d(logTag) { "Banner recorded click" }
                    listener?.bannerAdDidRecordClick()
                }

                override fun abstractBannerDidFailToRender(error: String, networkName: String) {
                    Logger.d(logTag) { "Banner did fail to render with error: $error" }
                    listener?.bannerAdDidFailToRender(error)
                }

            }
        )

        // Size is converted from dp to pixels, e.g. 320x50 dp becomes 960x150 px at a density of
        // 3.
        if (bannerView.layoutParams != null) {
            bannerView.layoutParams.width = DensityUtils.dpToPx(bannerSize.width)
            bannerView.layoutParams.height = DensityUtils.dpToPx(bannerSize.height)
        } else {
            val bannerLayoutParams = FrameLayout.LayoutParams(DensityUtils.dpToPx(bannerSize.width), DensityUtils.dpToPx(bannerSize.height))
            bannerView.layoutParams = bannerLayoutParams
        }

        // Presentation starts only after layout params are set, so the ad renders at the bid's
        // size.
        bannerView.presentDspAd(null)

        return bannerView
    }

    /**
     * Loads banner ad.
     * @param context Application context
     * @param bannerSize Size of the banner being loaded
     * @param configuration Configuration for loading banner ad
     * @param loadListener Listener for banner ad load delegate
     */
    @Throws(PackageManager.NameNotFoundException::class, IOException::class)
    public fun loadBannerAd(
        context: Context,
        bannerSize: RTBBannerSize,
        configuration: RTBBannerRequestConfiguration,
        loadListener: RTBBannerAdLoadDelegate
    ) {

        // Initialization runs before any request is queued, with the application context so no
        // activity is held.
        SdkInitializer.init(context.applicationContext)

        Logger.d(logTag) { "Load method called with configuration $configuration" }
        val requestListener = object : BannerRequestListener {
            override fun requestDidFail(errorMessage: String) {
                Logger.d(logTag) { "Banner failed to load with error: $errorMessage" }
                loadListener.bannerAdDidFailToReceiveAd(errorMessage)
            }

            // The bid keeps the requested size so a later view uses the same dimensions as the
            // request.
            override fun requestDidSuccess(response: RTBResponse) {
                val bannerBid = RTBBannerBid(response, bannerSize)
                Logger.d(logTag) { "Banner did load with bid: $bannerBid" }
                loadListener.bannerAdDidReceiveAd(bannerBid)
            }
        }

        // Runs the request at once when the queue is ready, otherwise keeps it pending
        BannerRequestQueue.add(BidRequestTask(AdRequester().also {
            it.listener = requestListener
        }, configuration, bannerSize, null))
    }
}
