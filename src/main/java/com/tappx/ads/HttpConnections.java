package com.tappx.ads;

import com.melnoto.sdk.network.NetworkRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import okhttp3.HttpUrl;

/**
 * Opens the library's HTTP connections. The setting ads.server sends them to that server instead,
 * as it does the RTB SDK's requests.
 */
final class HttpConnections {
    /**
     * Used for both the connect and the read timeout, so each may wait up to 10 seconds.
     */
    private static final int TIMEOUT_MILLIS = 10_000;

    private HttpConnections() {
    }

    /**
     * Throws MalformedURLException when adServerUrl gives no URL for the text. The connection is
     * only opened, not yet connected.
     */
    static HttpURLConnection open(String url) throws IOException {
        HttpUrl target = NetworkRequest.Companion.adServerUrl(url);
        if (target == null)
            throw new MalformedURLException("Not a URL: " + url);
        HttpURLConnection connection = (HttpURLConnection) target.url().openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }
}
