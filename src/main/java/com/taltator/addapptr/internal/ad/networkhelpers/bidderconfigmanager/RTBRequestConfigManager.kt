/*
 * Tracks which network and bidder served the last load and picks the matching ad config for the
 * next request. Each bidder gets its own config built from the default one. didLoadAd or
 * didFailToLoad sets the current network, and getConfig then looks that network up by bidder name,
 * falling back to the default config.
 */
package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.taltator.addapptr.internal.config.AdConfig
import com.melnoto.sdk.protocols.RTBDSPAdProtocol

class RTBRequestConfigManager(private val defaultConfig: AdConfig, bidders: List<RTBDSPAdProtocol>) {

    private val biddersConfig = mutableListOf<RTBBidderConfig>()
    private var currentBidderName: String? = null
    private var currentNetworkName: String? = null
    private val graviteSDKName = "Gravite"

    init{
        biddersConfig.addAll(bidders.map { bidder -> RTBBidderConfig(bidder, defaultConfig) })
    }

    fun didLoadAd(network: String, bidder: String){
        currentNetworkName = network
        // An empty bidder name is stored as null, so callers of getCurrentBidderName see no bidder
        // rather than an empty string.
        currentBidderName = bidder.ifEmpty { null }
    }

    fun didFailToLoad(network: String){
        var selectedNetwork = network
        // After a failed Gravite load, the next config is drawn at random from Gravite plus every
        // bidder name. With two bidders, three names are shuffled and the first one is taken.
        if (network == graviteSDKName) {
            val networks = mutableListOf(graviteSDKName)
            networks.addAll(biddersConfig.map { bidder -> bidder.name })
            networks.shuffle()
            selectedNetwork = networks.first()
        }
        currentNetworkName = selectedNetwork
        currentBidderName = null
    }

    fun getCurrentBidderName() = currentBidderName

    fun getConfig() : AdConfig {
        val config = biddersConfig.find { bidder -> bidder.name == currentNetworkName}?.config ?: defaultConfig
        return config
    }
}
