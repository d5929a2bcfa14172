package com.taltator.addapptr.internal.ad.networkhelpers.bidderconfigmanager

import com.melnoto.sdk.protocols.RTBDSPAdProtocol
import com.taltator.addapptr.internal.config.AdConfig

/** A bidder of a Gravite RTB load, reported under the config of that load. */
class RTBBidderConfig(bidder: RTBDSPAdProtocol, val config: AdConfig) {
    /**
     * Read once, when the config is made.
     */
    val name: String = bidder.bidderName
}
