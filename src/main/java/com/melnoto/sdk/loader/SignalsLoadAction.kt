/*
 * Acts as the callback that receives the collected signals and the DSP adapters, and turns them
 * into a bid request. Each signal value is converted to a string for the BidRequestTask. The task
 * runs at once when BannerRequestQueue reports the advertising ID is ready; otherwise it is added
 * to the queue's pending callbacks.
 */
package com.melnoto.sdk.loader

import android.util.Log
import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import com.melnoto.sdk.consent.BannerRequestQueue
import com.melnoto.sdk.request2.BidRequestTask

/**
 * Receives the collected signals and sends the ad request, or queues it until requests may be sent.
 */
internal class SignalsLoadAction(
    private val loader: AdLoader,
    private val configuration: RTBBannerRequestConfiguration,
    private val bannerSize: RTBBannerSize
): Function2<Map<String, Any>, List<RTBDSPBannerProtocol>, Unit> {

    override fun invoke(signals: Map<String, Any>, bidders: List<RTBDSPBannerProtocol>) {

        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.log(Log.DEBUG, Logger.formatMessage(loader.logger, "will load with placementId: ${configuration.placementId}, for appId: ${configuration.bundleId}"))
        }

        val task = BidRequestTask(loader.requester, configuration, bannerSize, signals.mapValues { it.value.toString() })
        // The flag check and the add happen under one lock on BannerRequestQueue, so other code
        // that synchronizes on it cannot change the flag between them.
        synchronized(BannerRequestQueue) {
            if (BannerRequestQueue.advertisingIdReady) {
                task.invoke()
            } else {
                BannerRequestQueue.pendingCallbacks.add(task)
            }
        }
    }

}
