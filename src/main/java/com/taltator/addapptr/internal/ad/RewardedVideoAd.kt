package com.taltator.addapptr.internal.ad

import com.taltator.addapptr.RewardedAdSSVInfo

/**
 * A fullscreen ad that rewards the user for watching it.
 */
abstract class RewardedVideoAd : FullscreenAd() {
    /** What the network's server-side verification is given. */
    var info: RewardedAdSSVInfo? = null
    var isMuteVideoAds = false

    /**
     * Null unless a network's adapter overrides it.
     */
    open fun getAdditionalInfo(): String? = null
}
