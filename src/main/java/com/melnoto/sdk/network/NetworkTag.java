package com.melnoto.sdk.network;

import com.melnoto.sdk.timer.LogTagProvider;

/**
 * provides the constant log tag of the network service
 */
public final class NetworkTag implements LogTagProvider {
    @Override
    public final String getTag() {
        // Constant, so every instance logs under the same tag.
        return "RTBNetworkService";
    }
}
