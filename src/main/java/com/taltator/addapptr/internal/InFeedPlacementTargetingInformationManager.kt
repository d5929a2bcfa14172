/*
 * Builds per-network targeting information from one banner request, combining its keyword map with
 * global user targeting and the request's content URLs. When the request has a delegate, the
 * delegate decides per network whether the keyword map is included; otherwise AdController's
 * targeting whitelist decides. The parent is constructed with null, and all data comes from the
 * request.
 */
package com.taltator.addapptr.internal

import android.util.Log
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * Implementation of [PlacementTargetingInformationManager] which also holds targeting
 * information of an ad request.
 */
class InFeedPlacementTargetingInformationManager(private val request: BannerRequest?) : PlacementTargetingInformationManager(null) {

    override fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        var map: Map<String, List<String>>? = null

        // Without a request no targeting can be built, so an error is logged and null returned for
        // every network.
        if(this.request == null) {
            if (Logger.isLoggable(Log.ERROR)) Logger.log(Log.ERROR, Logger.formatMessage(this, "Request is null, cannot get targeting information"))
            return null
        }

        val requestDelegate = this.request.delegate

        // A delegate takes precedence, and the global whitelist is then ignored entirely.
        if (requestDelegate != null) {
            if (requestDelegate.shouldUseTargeting(this.request, network)) {
                map = this.request.targetingInformation
            }
        } else if (AdController.getNetworkWhitelistForTargeting().isEmpty() || AdController.getNetworkWhitelistForTargeting().contains(network)) {
            // An empty whitelist lets every network get the map; a non-empty one limits it to the
            // listed networks.
            map = this.request.targetingInformation
        }

        val userTargeting = GlobalTargetingInformation.getUserTargeting()
        var targetingInformation: TargetingInformation? = null
        // Content URLs alone are enough to build targeting; with no map and no URLs the result is
        // null, so user targeting by itself never produces an object.
        if (map != null || this.request.contentTargetingUrl != null || this.request.multiContentTargetingUrls != null) {
            targetingInformation = TargetingInformation(map, userTargeting, this.request.contentTargetingUrl, this.request.multiContentTargetingUrls)
        }

        return targetingInformation
    }
}
