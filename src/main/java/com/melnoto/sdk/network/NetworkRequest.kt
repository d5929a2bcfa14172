package com.melnoto.sdk.network

import android.os.Handler
import android.os.Looper
import com.melnoto.sdk.response.RTBResponse
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.timer.LogTagProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Timer

/** The request failed: no bid, a bad status, an unreadable answer or the timeout. */
class RequestFailure(val type: NetworkError, val error: IOException) : NetworkBase()

/** The ad server's bid. */
class RequestSuccess(val responseBody: RTBResponse) : NetworkBase()

/**
 * Sends a bid request at once: a GET of the parameters to the endpoint (the setting ads.server,
 * for example http://127.0.0.1:8081, sends it to that server instead). The context's callback
 * hears the bid or the failure once, on the main thread; ResponseTimeoutTask fails it after
 * TIMEOUT_MILLIS.
 */
class NetworkRequest(url: String, params: HashMap<String, String?>, private val context: RequestContext) : LogTagProvider {
    override val tag: String
        get() = context.config.tag

    private val mainHandler = Handler(Looper.getMainLooper())
    private val timer = Timer()
    /**
     * The first of answer, failure, timeout or fail sets it; every later finish is ignored.
     */
    private var done = false

    init {
        // Parameters with null values are left out, not sent empty.
        val endpoint = adServerUrl(url)?.newBuilder()?.apply {
            params.forEach { (name, value) -> if (value != null) addQueryParameter(name, value) }
        }?.build()
        // An invalid URL fails at once, with no call and no timer; the callback still runs on the
        // main thread.
        if (endpoint == null) {
            finish(RequestFailure(NetworkError.INVALID_ENDPOINT, IOException("Invalid endpoint: $url")))
        } else {
            // The timer starts before the call, so a call that never answers still fails.
            timer.schedule(ResponseTimeoutTask(this), TIMEOUT_MILLIS)
            client.newCall(okhttp3.Request.Builder().url(endpoint).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = finish(RequestFailure(NetworkError.SERVER_ERROR, e))

                // use closes the response after parsing, whatever the outcome.
                override fun onResponse(call: Call, response: Response) = response.use { finish(parse(it)) }
            })
        }
    }

    /** Fails the request with the message, unless it has an answer already. */
    fun fail(message: String) = finish(RequestFailure(NetworkError.UNKNOWN, IOException(message)))

    private fun parse(response: Response): NetworkBase = when {
        // 204 is no bid, reported as an invalid response, not as a status error.
        response.code == 204 -> RequestFailure(NetworkError.INVALID_RESPONSE, IOException("No bid"))
        !response.isSuccessful -> RequestFailure(NetworkError.INVALID_STATUS_CODE, IOException("Status ${response.code}"))
        else -> try {
            // A missing body parses as an empty string and fails as unreadable.
            val bid = JSONObject(response.body?.string() ?: "")
            // Width and height are null where absent, not 0. closeButtonDelay defaults to 0. A
            // missing placementId, adCreative or pricingCPM fails the parse.
            RequestSuccess(RTBResponse(
                bid.getInt("placementId"), bid.getString("adCreative"), bid.optInt("width").takeIf { bid.has("width") },
                bid.optInt("height").takeIf { bid.has("height") }, bid.optString("deal", null), bid.getDouble("pricingCPM").toFloat(),
                bid.optString("bidder", null), bid.optInt("closeButtonDelay"), bid.optString("impressionUrl", null),
                bid.optString("clickUrl", null), bid.optString("creativeId", null), bid.optString("campaignId", null)
            ))
        } catch (e: Exception) {
            if (Logger.isLoggable(android.util.Log.ERROR)) Logger.log(android.util.Log.ERROR, Logger.formatMessage(this, "Unreadable bid: $e"))
            RequestFailure(NetworkError.INVALID_RESPONSE, IOException("Unreadable answer: ${e.message}"))
        }
    }

    private fun finish(result: NetworkBase) {
        // Only the flag needs the lock; the rest runs once, outside it.
        synchronized(this) {
            if (done) return
            done = true
        }
        // Cancelling the timer drops a pending timeout.
        timer.cancel()
        // Posted, so the callback runs on the main thread whichever thread finished.
        mainHandler.post { context.callback.invoke(result) }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 10_000L
        /**
         * One client, shared by every request and every track call.
         */
        private val client = OkHttpClient()

        /** The URL, sent to the ads.server setting's server where one is set; null for no URL. */
        fun adServerUrl(url: String): HttpUrl? {
            // Only scheme, host and port change; the path and query stay. A setting that is not a
            // URL is ignored.
            val server = System.getProperty("ads.server", "").toHttpUrlOrNull()
            return url.toHttpUrlOrNull()?.let { if (server == null) it else it.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build() }
        }

        /** Reports a tracking URL (impression or click) to the ad server; its answer is not read. */
        fun track(url: String) {
            // A URL that does not parse is dropped without a report.
            val target = adServerUrl(url) ?: return
            client.newCall(okhttp3.Request.Builder().url(target).build()).enqueue(object : Callback {
                // Failures are dropped. Closing the response frees its connection.
                override fun onFailure(call: Call, e: IOException) {}

                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }
    }
}
