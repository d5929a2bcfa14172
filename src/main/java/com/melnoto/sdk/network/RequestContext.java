/*
 * Bundles a network tag provider with the result handler a request reports to; both are final and
 * fixed at construction.
 */
package com.melnoto.sdk.network;

import com.melnoto.sdk.request2.AdRequest;
import com.melnoto.sdk.request2.RequestResultHandler;

public final class RequestContext {
    public final NetworkTag config;
    public final RequestResultHandler callback;

    public RequestContext(NetworkTag config, RequestResultHandler callback, AdRequest adRequest) {
        this.config = config;
        this.callback = callback;
    }
}
