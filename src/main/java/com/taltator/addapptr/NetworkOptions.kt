package com.taltator.addapptr

/** AppNexus options of [AATKitAdNetworkOptions]. */
class AppNexusOptions

/** FeedAd options of [AATKitAdNetworkOptions]. */
class FeedAdOptions

/** AdMob options of [AATKitAdNetworkOptions]. */
class AdMobOptions

/** Google Ad Manager options of [AATKitAdNetworkOptions]. */
class DFPOptions

/** Gravite RTB options of [AATKitAdNetworkOptions]. */
class GraviteRTBOptions
