package com.taltator.addapptr

/**
 * One in-feed banner request with its own keyword and content targeting; the delegate, when set,
 * decides per network whether the keywords are sent.
 */
class BannerRequest(val delegate: BannerRequestDelegate? = null) {
    var targetingInformation: Map<String, List<String>>? = null
    var contentTargetingUrl: String? = null
    var multiContentTargetingUrls: List<String>? = null
}

interface BannerRequestDelegate {
    /**
     * Asked once per network. Returning false keeps this request's keywords from that network.
     */
    fun shouldUseTargeting(request: BannerRequest, network: AdNetwork): Boolean
}
