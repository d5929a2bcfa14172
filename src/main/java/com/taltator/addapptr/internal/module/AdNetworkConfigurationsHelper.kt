package com.taltator.addapptr.internal.module

import com.taltator.addapptr.AATKitAdNetworkOptions

/**
 * Hands the adapters the network options the app configured AATKit with.
 */
internal object AdNetworkConfigurationsHelper {
    /**
     * Null until the app sets options. Setting null clears them.
     */
    private var adNetworkOptions: AATKitAdNetworkOptions? = null

    fun getAdNetworkOptions(): AATKitAdNetworkOptions? = adNetworkOptions

    fun setAdNetworkOptions(options: AATKitAdNetworkOptions?) {
        adNetworkOptions = options
    }
}
