package com.tappx.ads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the library's HTTP connections. The setting ads.server (for example
 * http://127.0.0.1:8081) sends every request to that server instead, with its path and query.
 */
final class HttpConnections {
    private static final int TIMEOUT_MILLIS = 10_000;

    private HttpConnections() {
    }

    static HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("ads.server");
        if (server != null && !server.isEmpty()) {
            URL base = new URL(server);
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }
}
