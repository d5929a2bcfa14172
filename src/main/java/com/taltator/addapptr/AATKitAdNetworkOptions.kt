package com.taltator.addapptr

/**
 * Ad network specific options for AATKit.
 */
class AATKitAdNetworkOptions(var appNexusOptions: AppNexusOptions? = null,
                             var feedAdOptions: FeedAdOptions? = null,
                             var adMobOptions: AdMobOptions? = null,
                             var dfpOptions: DFPOptions? = null,
                             var superAwesomeOptions: SuperAwesomeOptions? = null,
                             var graviteRTBOptions: GraviteRTBOptions? = null,
                             var displayIOBanner: DisplayIOOptions? = null)
