package com.taltator.addapptr

/**
 * The ad networks AATKit mediates, as the rules name them.
 */
enum class AdNetwork {
    /**
     * toString adds the SDK version, so use name where the bare network name is needed.
     */
    APPNEXUS, ADMOB, DFP, DFPDIRECT, RTB2, EMPTY, FACEBOOK, APPLOVIN, APPLOVINMAX, UNITY, FEEDAD, PUBNATIVE,
    TAPPX, SMARTAD, SMARTADSERVERDIRECT, AMAZONHB, MINTEGRAL, KIDOZ, TEADS, SMAATO, CRITEOSDK, YOC, INMOBI,
    IRONSOURCENEW, VUNGLE2, HUAWEI, GRAVITERTB, ADMOBBIDDING, OGURY, SUPERAWESOME, DISPLAYIO;

    /** The name, with the version of the network's SDK where it is in the app. */
    override fun toString(): String = AdNetworkUtils.getSDKVersionName(this)?.let { "$name $it" } ?: name
}
