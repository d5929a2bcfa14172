package com.melnoto.sdk.mraid;

public interface UrlHandler {

    /**
     * Called with a URL the creative opens; the creative's WebView does not navigate to it.
     */
    void openUrl(String url);

}
