/*
 * Finds the adapter for a rule's format and network and builds a new instance on each call. The
 * table is fixed when the object loads; a pair with no entry makes create return null, so the
 * caller gets no adapter for that rule. For example, ADMOB has only a rewarded entry here, so an
 * ADMOB banner rule yields null.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.banners.DisplayIOBanner
import com.taltator.addapptr.internal.ad.banners.GraviteRTBBanner
import com.taltator.addapptr.internal.ad.banners.IronSourceBanner
import com.taltator.addapptr.internal.ad.banners.KidozBanner
import com.taltator.addapptr.internal.ad.fullscreens.SuperAwesomeFullscreen
import com.taltator.addapptr.internal.ad.fullscreens.TappxFullscreen
import com.taltator.addapptr.internal.ad.nativeads.AppLovinMaxNativeAd
import com.taltator.addapptr.internal.ad.nativeads.GraviteRTBNativeAd
import com.taltator.addapptr.internal.ad.rewardedvideos.AdMobRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.InMobiRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.IronSourceRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.MintegralRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.OguryRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.SmaatoRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.SuperAwesomeRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.TappxRewardedVideo
import com.taltator.addapptr.internal.ad.rewardedvideos.VungleRewardedVideo
import com.taltator.addapptr.internal.config.AdConfig
import com.taltator.addapptr.internal.config.AdFormat

/**
 * The adapter of each network for each kind of ad.
 */
internal object AdapterMapping {
    /**
     * Keys pair a format with a network, and values are constructor references, so each lookup
     * yields a fresh adapter rather than a shared one. FULLSCREEN with TAPPX gives a new
     * TappxFullscreen, while FULLSCREEN with VUNGLE2 has no key and yields null even though
     * REWARDED with VUNGLE2 has one. mapOf keeps the last value for a repeated key, so a
     * duplicated pair would replace the earlier entry without any error.
     */
    private val adapters: Map<Pair<AdFormat, AdNetwork>, () -> Ad> = mapOf(
        (AdFormat.BANNER to AdNetwork.DISPLAYIO) to ::DisplayIOBanner,
        (AdFormat.BANNER to AdNetwork.GRAVITERTB) to ::GraviteRTBBanner,
        (AdFormat.BANNER to AdNetwork.IRONSOURCENEW) to ::IronSourceBanner,
        (AdFormat.BANNER to AdNetwork.KIDOZ) to ::KidozBanner,
        (AdFormat.FULLSCREEN to AdNetwork.SUPERAWESOME) to ::SuperAwesomeFullscreen,
        (AdFormat.FULLSCREEN to AdNetwork.TAPPX) to ::TappxFullscreen,
        (AdFormat.REWARDED to AdNetwork.ADMOB) to ::AdMobRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.INMOBI) to ::InMobiRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.IRONSOURCENEW) to ::IronSourceRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.MINTEGRAL) to ::MintegralRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.OGURY) to ::OguryRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.SMAATO) to ::SmaatoRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.SUPERAWESOME) to ::SuperAwesomeRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.TAPPX) to ::TappxRewardedVideo,
        (AdFormat.REWARDED to AdNetwork.VUNGLE2) to ::VungleRewardedVideo,
        (AdFormat.NATIVE to AdNetwork.APPLOVINMAX) to ::AppLovinMaxNativeAd,
        (AdFormat.NATIVE to AdNetwork.GRAVITERTB) to ::GraviteRTBNativeAd,
    )

    /** A new adapter for the rule, or null where the network has none of that kind. */
    fun create(config: AdConfig): Ad? = adapters[config.format to config.network]?.invoke()
}
