/*
 * Base request settings: fixed placement and bundle ids, plus optional targeting, seller and
 * floor.
 */
package com.melnoto.sdk

abstract class RTBAbstractRequestConfiguration(
    val placementId: Int,
    val bundleId: String
) {

    var userTargeting: RTBUserTargeting? = null
    var sellerId: String? = null
    var bidFloor: Float? = null
}
