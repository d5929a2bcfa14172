package com.taltator.addapptr.internal.http

import com.melnoto.sdk.network.NetworkRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends a GET at once and hands the answer's body, or the error, to the callbacks (off the main
 * thread). The setting ads.server sends it to that server instead, as it does the RTB SDK's
 * requests.
 */
class GetRequest(url: String, onResponse: ((String) -> Unit)?, onError: ((Exception) -> Unit)?) {
    init {
        // Routed through the RTB SDK, so the ads.server setting applies. Null means the URL is
        // refused.
        val target = NetworkRequest.adServerUrl(url)
        if (target == null) {
            // A refused URL reaches onError synchronously, on the caller's thread. All other
            // outcomes arrive later, off the main thread.
            onError?.invoke(IllegalArgumentException("Not a URL: $url"))
        } else {
            client.newCall(Request.Builder().url(target).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    onError?.invoke(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response, and its body with it, on every path.
                    response.use {
                        // A missing body is handed on as "". Codes outside 2xx go to onError, for
                        // example as "HTTP 404".
                        if (it.isSuccessful) onResponse?.invoke(it.body?.string() ?: "")
                        else onError?.invoke(IOException("HTTP ${it.code}"))
                    }
                }
            })
        }
    }

    private companion object {
        /**
         * One client shared by every request, so OkHttp reuses its connection pool and threads.
         */
        val client = OkHttpClient()
    }
}
