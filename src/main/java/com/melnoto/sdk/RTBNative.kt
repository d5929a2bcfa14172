/*
 * Loads native ads and reports what the user does with them. RTBNativeAdLoader.load initialises
 * the SDK and queues a NativeRequestAction. The NativeRequest's listener turns a successful
 * response into an RTBNativeAd, built from the creative's JSON, and passes it on with its bid
 * info. A failed request, or a creative that cannot be read, goes to the failure callback instead.
 * Every callback carries NETWORK_NAME. The app then lays out the ad's parts and passes its layout
 * to trackImpression, which reports the impression once and makes the layout open the click URL.
 */
package com.melnoto.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.melnoto.sdk.consent.BannerRequestQueue
import com.melnoto.sdk.network.NetworkRequest
import com.melnoto.sdk.request2.BannerRequestListener
import com.melnoto.sdk.request2.NativeRequest
import com.melnoto.sdk.request2.NativeRequestAction
import com.melnoto.sdk.response.RTBResponse
import com.melnoto.sdk.util.SdkInitializer
import org.json.JSONObject

/** Hears whether RTBNativeAdLoader.load brought a native ad. */
interface RTBNativeAdLoadDelegate {
    /**
     * The bidder in info falls back to the network name when the response has none.
     */
    fun nativeAdDidReceiveAd(nativeAd: RTBNativeAd, info: RTBBidInfo, networkName: String)

    fun nativeAdDidFailToReceiveAd(reason: String, networkName: String)
}

/** Hears what the user does with a native ad. */
interface RTBNativeAdInteractionDelegate {
    /**
     * Called right after a click has opened the click URL.
     */
    fun nativeAdDidPauseForAd(nativeAd: RTBNativeAd, networkName: String)

    fun nativeAdDidRecordClick(nativeAd: RTBNativeAd, networkName: String)

    fun nativeAdDidResumeAfterAd(nativeAd: RTBNativeAd, networkName: String)
}

/**
 * Loads a native ad: the bid's creative carries its parts as JSON (title, body, callToAction,
 * imageUrl, iconUrl, sponsored).
 */
class RTBNativeAdLoader(private val activity: Activity, private val delegate: RTBNativeAdLoadDelegate) {
    fun load(configuration: RTBNativeAdRequestConfiguration) {
        SdkInitializer.init(activity.applicationContext)
        val request = NativeRequest()
        request.listener = object : BannerRequestListener {
            override fun requestDidFail(errorMessage: String?) {
                // A null message becomes "No ad".
                delegate.nativeAdDidFailToReceiveAd(errorMessage ?: "No ad", NETWORK_NAME)
            }

            override fun requestDidSuccess(response: RTBResponse) {
                // The constructor parses adCreative as JSON and throws on text that is not a JSON
                // object. Catching that here sends it to the failure callback, and the return
                // keeps the ad from also being reported as received.
                val nativeAd = try {
                    RTBNativeAd(response)
                } catch (e: Exception) {
                    delegate.nativeAdDidFailToReceiveAd("Unreadable native ad: ${e.message}", NETWORK_NAME)
                    return
                }
                delegate.nativeAdDidReceiveAd(nativeAd, RTBBidInfo(response.pricingCPM.toDouble(), response.bidder ?: NETWORK_NAME, response.creativeId), NETWORK_NAME)
            }
        }
        BannerRequestQueue.add(NativeRequestAction(request, configuration))
    }

    internal companion object {
        /**
         * Passed as networkName in every callback, and used as the bidder when the response names
         * none.
         */
        const val NETWORK_NAME = "Gravite"
    }
}

/**
 * A native ad's parts, which the app lays out itself. Its impression is reported once, when the
 * app's layout of it is tracked; a click on that layout opens the ad's click URL.
 */
class RTBNativeAd internal constructor(private val response: RTBResponse) {
    /**
     * Parsed at construction, so an unreadable creative fails in RTBNativeAdLoader.load, not
     * later.
     */
    private val parts = JSONObject(response.adCreative)
    /**
     * A missing key gives null, and a non-string value is returned as its text; for example, a
     * number 5 gives "5".
     */
    val title: String? = parts.optString("title", null)
    val body: String? = parts.optString("body", null)
    val callToAction: String? = parts.optString("callToAction", null)
    val imageUrl: String? = parts.optString("imageUrl", null)
    val iconUrl: String? = parts.optString("iconUrl", null)
    /**
     * Read from the key "sponsored".
     */
    val sponsered: String? = parts.optString("sponsored", null)
    private var listener: RTBNativeAdInteractionDelegate? = null
    /**
     * Keeps the impression to one report per ad, however many times trackImpression is called.
     */
    private var impressionTracked = false

    fun setListener(listener: RTBNativeAdInteractionDelegate?) {
        this.listener = listener
    }

    /**
     * Call this once the layout shows the ad. Each call sets the layout's click listener again,
     * replacing any earlier one, and a second layout passed in also becomes clickable.
     */
    fun trackImpression(layout: ViewGroup) {
        if (!impressionTracked) {
            impressionTracked = true
            // The price is filled into the URL before it is sent. Without an impressionUrl nothing
            // is sent, but the flag is still set.
            response.impressionUrl?.let { NetworkRequest.track(response.withPrice(it)) }
        }
        layout.setOnClickListener { view ->
            val url = response.clickUrl ?: return@setOnClickListener
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // activity.
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            listener?.nativeAdDidRecordClick(this, RTBNativeAdLoader.NETWORK_NAME)
            listener?.nativeAdDidPauseForAd(this, RTBNativeAdLoader.NETWORK_NAME)
        }
    }
}
