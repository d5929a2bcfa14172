/*
 * Holds the SuperAwesome settings an app can pass, one set for interstitials and one for rewarded
 * videos, each made only of nullable fields that default to null.
 */
package com.taltator.addapptr

/**
 * SuperAwesome options for its interstitial and rewarded video ads; an option left null keeps the
 * SDK's own setting.
 */
class SuperAwesomeOptions(
    var interstitialAdOptions: InterstitialAdOptions? = null,
    var rewardedVideoOptionsOptions: RewardedVideoOptions? = null
) {
    enum class Orientation { PORTRAIT, LANDSCAPE, ANY }

    enum class CloseButtonState { ENABLED, DISABLED, ENABLED_NO_DELAY }

    class InterstitialAdOptions(
        var bumperPageCustomAppName: String? = null,
        var bumperPageLogo: android.graphics.drawable.Drawable? = null,
        var parentalGateEnabled: Boolean? = null,
        var bumperPageEnabled: Boolean? = null,
        var orientation: Orientation? = null,
        var closeButtonState: CloseButtonState? = null
    )

    /**
     * Shares its first six fields with InterstitialAdOptions; the last three, about the close
     * button and small clicks, exist only for rewarded video.
     */
    class RewardedVideoOptions(
        var bumperPageCustomAppName: String? = null,
        var bumperPageLogo: android.graphics.drawable.Drawable? = null,
        var parentalGateEnabled: Boolean? = null,
        var bumperPageEnabled: Boolean? = null,
        var orientation: Orientation? = null,
        var closeButtonState: CloseButtonState? = null,
        var closeButtonAtEnd: Boolean? = null,
        var smallClickEnabled: Boolean? = null,
        var closeButtonWarningEnabled: Boolean? = null
    )
}
