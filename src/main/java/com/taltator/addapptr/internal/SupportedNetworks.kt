package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork

/**
 * Which networks the app can use: those whose SDK is in the app.
 */
internal object SupportedNetworks {
    /** A class of each network's SDK; a network not listed has no SDK here. */
    private val sdkClasses = mapOf(
        AdNetwork.APPNEXUS to "com.appnexus.opensdk.SDKSettings",
        AdNetwork.ADMOB to "com.google.android.gms.ads.MobileAds",
        AdNetwork.DFP to "com.google.android.gms.ads.MobileAds",
        AdNetwork.DFPDIRECT to "com.google.android.gms.ads.MobileAds",
        AdNetwork.RTB2 to "com.google.android.gms.ads.MobileAds",
        AdNetwork.ADMOBBIDDING to "com.google.android.gms.ads.MobileAds",
        AdNetwork.APPLOVIN to "com.applovin.sdk.AppLovinSdk",
        AdNetwork.APPLOVINMAX to "com.applovin.sdk.AppLovinSdk",
        AdNetwork.TAPPX to "com.tappx.sdk.android.Tappx",
        AdNetwork.AMAZONHB to "com.amazon.device.ads.AdRegistration",
        AdNetwork.MINTEGRAL to "com.mbridge.msdk.out.MBridgeSDKFactory",
        AdNetwork.KIDOZ to "com.kidoz.sdk.api.Kidoz",
        AdNetwork.TEADS to "tv.teads.sdk.TeadsSDK",
        AdNetwork.SMAATO to "com.smaato.sdk.core.SmaatoSdk",
        AdNetwork.CRITEOSDK to "com.criteo.publisher.Criteo",
        AdNetwork.INMOBI to "com.inmobi.sdk.InMobiSdk",
        AdNetwork.IRONSOURCENEW to "com.ironsource.mediationsdk.IronSource",
        AdNetwork.VUNGLE2 to "com.vungle.ads.VungleAds",
        AdNetwork.HUAWEI to "com.huawei.hms.ads.HwAds",
        AdNetwork.GRAVITERTB to "com.melnoto.sdk.RTBSDKManager",
        AdNetwork.OGURY to "com.ogury.sdk.Ogury",
        AdNetwork.SUPERAWESOME to "tv.superawesome.sdk.publisher.SAVideoAd",
        AdNetwork.DISPLAYIO to "com.brandio.ads.Controller",
    )

    /**
     * A network with no entry counts as having no SDK.
     */
    fun hasSDKForNetwork(network: AdNetwork): Boolean = sdkClasses[network]?.let { hasClass(it) } ?: false

    /** Whether the app holds the class, looked up without initialising it. */
    fun hasClass(className: String): Boolean = try {
        // initialize is false, so the lookup runs none of the SDK's static initialisers.
        Class.forName(className, false, SupportedNetworks::class.java.classLoader)
        true
    } catch (e: ClassNotFoundException) {
        // Only ClassNotFoundException is caught; other errors from the lookup propagate.
        false
    }

    /**
     * Enabled means only that the SDK is present.
     */
    fun isNetworkEnabled(network: AdNetwork): Boolean = hasSDKForNetwork(network)

    /** The networks the app can use. */
    fun getNetworks(): List<AdNetwork> = AdNetwork.values().filter { isNetworkEnabled(it) }

    /** The networks the app turned off; it turns none off. */
    fun getDisabledNetworks(): List<AdNetwork> = emptyList()

    /** The networks whose SDK is not in the app. */
    fun getNetworksWithRemovedSdks(): List<AdNetwork> = AdNetwork.values().filter { it != AdNetwork.EMPTY && !hasSDKForNetwork(it) }

    /** The networks whose SDK is in the app but does not run on this device; all of them run. */
    fun getUnsupportedNetworks(): List<AdNetwork> = emptyList()
}
