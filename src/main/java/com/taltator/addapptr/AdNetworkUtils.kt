/*
 * Reports the SDK version of an ad network, or null. getSDKVersionName checks SupportedNetworks
 * first, then either asks the network's SDK for its version at runtime or returns a fixed string
 * for that network. Anything thrown while reading the version is logged, and the method then
 * returns null.
 */
package com.taltator.addapptr

import com.amazon.device.ads.AdRegistration
import com.applovin.sdk.AppLovinSdk
import com.appnexus.opensdk.SDKSettings
import com.criteo.publisher.Criteo
import com.google.android.gms.ads.MobileAds
import com.huawei.hms.ads.HwAds
import com.inmobi.sdk.InMobiSdk
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.module.Logger
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.ogury.sdk.Ogury
import com.melnoto.sdk.RTBSDKManager
import com.smaato.sdk.core.SmaatoSdk
import java.util.Locale
import tv.teads.sdk.TeadsSDK

internal object AdNetworkUtils {
    fun getSDKVersionName(adNetwork: AdNetwork): String? {
        // Networks without an SDK skip the lookup entirely and get null.
        if (SupportedNetworks.hasSDKForNetwork(adNetwork)) {
            try {
                // This when is used as an expression with no else branch, so it must name every
                // AdNetwork constant; adding a constant without a branch here fails to compile.
                return when (adNetwork) {
                    AdNetwork.APPNEXUS -> SDKSettings.getSDKVersion()
                    // Builds a dotted version from three parts, so parts 1, 2 and 3 give "1.2.3";
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    AdNetwork.ADMOB, AdNetwork.DFP, AdNetwork.DFPDIRECT,
                    AdNetwork.RTB2 -> MobileAds.getVersion().let { String.format(Locale.US, "%d.%d.%d", it.majorVersion, it.minorVersion, it.microVersion) }
                    AdNetwork.EMPTY -> null
                    AdNetwork.FACEBOOK -> "6.18.0"
                    AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> AppLovinSdk.VERSION
                    AdNetwork.UNITY -> "4.12.5"
                    AdNetwork.FEEDAD -> "1.6.1"
                    AdNetwork.PUBNATIVE -> "3.3.0"
                    AdNetwork.TAPPX -> "4.1.6"
                    AdNetwork.SMARTAD, AdNetwork.SMARTADSERVERDIRECT -> "7.25.1"
                    // Takes the third dash-separated piece, so "a-b-c" gives "c"; a string with
                    // fewer than three pieces gives null.
                    AdNetwork.AMAZONHB -> AdRegistration.getVersion().split('-').let { if (it.size >= 3) it[2] else null }
                    AdNetwork.MINTEGRAL -> "16.8.41"
                    AdNetwork.KIDOZ -> "9.1.2"
                    AdNetwork.TEADS -> TeadsSDK.getSdkVersion()
                    AdNetwork.SMAATO -> SmaatoSdk.getVersion()
                    AdNetwork.CRITEOSDK -> Criteo.getVersion()
                    AdNetwork.YOC -> "4.1.3"
                    AdNetwork.INMOBI -> InMobiSdk.getVersion()
                    AdNetwork.IRONSOURCENEW -> IronSourceUtils.getSDKVersion()
                    AdNetwork.VUNGLE2 -> "7.4.2"
                    AdNetwork.HUAWEI -> HwAds.getSDKVersion()
                    AdNetwork.GRAVITERTB, AdNetwork.ADMOBBIDDING -> RTBSDKManager.getSdkVersion()
                    AdNetwork.OGURY -> Ogury.getSdkVersion()
                    AdNetwork.SUPERAWESOME -> "9.4.0"
                    AdNetwork.DISPLAYIO -> "5.4.5"
                }
            } catch (t: Throwable) {
                // Catching Throwable covers Errors as well as exceptions.
                Logger.e(this, "Error checking network SDK version for $adNetwork", t)
            }
        }

        return null
    }
}
