package com.melnoto.sdk

/** What a banner request asks for: the placement of the app with that bundle id. */
class RTBBannerRequestConfiguration(placementId: Int, bundleId: String) : RTBAbstractRequestConfiguration(placementId, bundleId)

/** What a native ad request asks for: the placement of the app with that bundle id. */
class RTBNativeAdRequestConfiguration(placementId: Int, bundleId: String) : RTBAbstractRequestConfiguration(placementId, bundleId)

/** What a fullscreen ad request asks for: the placement of the app with that bundle id. */
class RTBFullscreenRequestConfiguration(placementId: Int, bundleId: String) : RTBAbstractRequestConfiguration(placementId, bundleId)

/** The user the ad is for; each value is sent where set. */
class RTBUserTargeting(val userID: String?, val gender: RTBGender?, val keywords: List<String>?, val yearOfBirth: Int?)

/** The user's gender, sent as its one-letter value. */
enum class RTBGender(val value: String) { MALE("M"), FEMALE("F"), OTHER("O") }
