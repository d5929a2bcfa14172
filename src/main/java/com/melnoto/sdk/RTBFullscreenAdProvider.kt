package com.melnoto.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.melnoto.sdk.consent.BannerRequestQueue
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import com.melnoto.sdk.request2.BannerRequest
import com.melnoto.sdk.request2.BannerRequestListener
import com.melnoto.sdk.request2.FullscreenRequestAction
import com.melnoto.sdk.response.RTBResponse
import com.melnoto.sdk.util.SdkInitializer

/** A fullscreen bid from the ad server. */
class RTBFullscreenBid(val response: RTBResponse)

/** Hears whether RTBFullscreenAdProvider.loadFullscreenAd brought a bid. */
interface RTBFullscreenAdLoadDelegate {
    fun fullscreenAdDidReceiveAd(bid: RTBFullscreenBid)

    fun fullscreenAdDidFailToReceiveAd(errorMessage: String)
}

/** Hears what happens to a shown fullscreen ad. */
interface RTBFullscreenAdInteractionDelegate {
    fun fullscreenAdDidShow()

    fun fullscreenAdDidRecordClick()

    fun fullscreenAdDidClose()
}

/**
 * Loads fullscreen ads and shows them in RTBFullscreenActivity, with a close button that appears
 * after the bid's close button delay.
 */
object RTBFullscreenAdProvider {
    /**
     * The request is queued, not sent at once. A failure without a message reaches the delegate as
     * "No ad".
     */
    fun loadFullscreenAd(context: Context, configuration: RTBFullscreenRequestConfiguration, loadDelegate: RTBFullscreenAdLoadDelegate) {
        SdkInitializer.init(context.applicationContext)
        val request = BannerRequest()
        request.listener = object : BannerRequestListener {
            override fun requestDidFail(errorMessage: String?) {
                loadDelegate.fullscreenAdDidFailToReceiveAd(errorMessage ?: "No ad")
            }

            override fun requestDidSuccess(response: RTBResponse) {
                loadDelegate.fullscreenAdDidReceiveAd(RTBFullscreenBid(response))
            }
        }
        // A fullscreen request carries no extra signals.
        BannerRequestQueue.add(FullscreenRequestAction(request, configuration, emptyMap()))
    }

    /**
     * Shows the bid over the activity. With forceCloseButton the close button shows at once, even
     * where the creative uses its own close.
     */
    fun showFullscreenAd(activity: Activity, bid: RTBFullscreenBid, delegate: RTBFullscreenAdInteractionDelegate?, forceCloseButton: Boolean = false) {
        // Set before the activity starts, since the activity reads it as it shows. There is one
        // slot, so showing another ad replaces this delegate.
        RTBFullscreenActivity.delegate = delegate
        // The response travels as a serializable extra, which the activity reads back under the
        // same key.
        activity.startActivity(Intent(activity, RTBFullscreenActivity::class.java)
            .putExtra(RTBFullscreenActivity.EXTRA_RESPONSE, bid.response)
            .putExtra(RTBFullscreenActivity.EXTRA_FORCE_CLOSE_BUTTON, forceCloseButton))
    }
}
