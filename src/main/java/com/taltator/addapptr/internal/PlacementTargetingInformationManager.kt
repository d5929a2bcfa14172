package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * The targeting a placement's loads send each network: the app's user targeting, and the
 * placement's own keywords (to the networks keyword targeting goes to) and content URLs.
 */
open class PlacementTargetingInformationManager(private val placement: Any?) {
    open fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? {
        // Placements other than AutoLoadBanner send only the user targeting.
        val banner = placement as? AutoLoadBanner
        val whitelist = AdController.getNetworkWhitelistForTargeting()
        // An empty whitelist sends the keywords to every network.
        val keywords = banner?.targetingInfo?.takeIf { whitelist.isEmpty() || network in whitelist }
        val userTargeting = GlobalTargetingInformation.getUserTargeting()
        // Null where there is nothing to send, rather than an empty TargetingInformation.
        if (keywords == null && userTargeting == null && banner?.contentTargetingUrl == null && banner?.multiContentTargetingUrls == null) {
            return null
        }
        return TargetingInformation(keywords, userTargeting, banner?.contentTargetingUrl, banner?.multiContentTargetingUrls)
    }
}
