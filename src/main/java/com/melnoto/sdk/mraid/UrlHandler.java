package com.melnoto.sdk.mraid;

public interface UrlHandler {

    /**
     * Called with a message describing why handling failed.
     */
    void onFailure(String message);

}
