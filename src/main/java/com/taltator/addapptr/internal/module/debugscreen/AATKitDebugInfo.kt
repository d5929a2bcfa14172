/*
 * A serializable snapshot of SDK state that the debug screen displays.
 * DebugScreenHelper.debugInfoObject builds a fresh one on every read.
 */
package com.taltator.addapptr.internal.module.debugscreen

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.ConsentImplementation
import java.io.Serializable

/**
 * Nullable fields are null when the value is not set, for example when there is no test mode or no
 * consent implementation. The network lists can be empty.
 */
class AATKitDebugInfo(
    val testBundleId: String?,
    val testId: Int?,
    val consentType: String?,
    val consentStringVersion: ConsentImplementation.ConsentStringVersion?,
    val usedConsent: String?,
    val placementDebugInfo: List<PlacementDebugInfo>,
    val availableAdNetworks: List<AdNetwork>,
    val disabledAdNetworks: List<AdNetwork>,
    val removedAdNetworks: List<AdNetwork>,
    val unsupportedAdNetworks: List<AdNetwork>,
    val extraSDKs: List<String>,
    val deviceType: String,
    val advertisingId: String?
) : Serializable
