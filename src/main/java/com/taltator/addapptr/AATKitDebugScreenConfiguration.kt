package com.taltator.addapptr

import android.graphics.drawable.Drawable
import java.io.Serializable

/**
 * Configuration object for the AATKit debug screen.
 */
class AATKitDebugScreenConfiguration: Serializable {
    /**
     * Email that will be used for share action.
     * If email is not specified we will add an empty "To" field.
     */
    var shareEmail: String? = null

    /**
     * Show application's bundle id.
     */
    var showBundleId = true

    /**
     * Show information about app running in test mode or not.
     */
    var showTestMode = true

    /**
     * Show loaded and still loading ads.
     */
    var showLoadedAndLoadingAds = true

    /**
     * Show available and enabled but not used yet networks.
     */
    var showAvailableNetworks = true

    /**
     * Show networks that were disabled from Dashboard.
     */
    var showDisabledNetworks = true

    /**
     * Show disabled network SDKs which were compiled to your project by AATKit packages.
     */
    var showRemovedNetworkSDKs = true

    /**
     * Show unsupported network SDKs which were compiled to your project.
     * The unsupported networks are extra network SDKs without 3rd party adapters (you can remove those SDKs safely).
     * They also can be libraries which used by adapters (like Google Play Services, etc.).
     * You should keep them if you do not have alternatives.
     * Opening the item will give you clear answer what you should do and why is it unsupported.
     */
    var showUnsupportedNetworks = true

    /**
     * Show SDKs not used by AATKit.
     */
    var showExtraSDKs = true

    /**
     * Show GDPR Consent status
     */
    var showConsent = true

    /**
     * Shows Advertising ID and whether user opted out from sharing it.
     */
    var showAdvertisingId = true

    /**
     * Shows to which part of ShakeScreen title should be aligned to.
     */
    internal var logoAlignment = AATKitShakeScreenLogoAlignment.Left

    /**
     * Shows brand and model of the current device
     */
    var showDeviceType = true

    /**
     * Returns app logo drawable's resource id if provided.
     */
    var appLogoFromResources: Int? = null
        /**
         * Only the Int constructor sets this, so it stays null when the configuration is built
         * from a Drawable.
         */
        private set

    /**
     * Returns optional title of the debug screen if provided.
     */
    var title: String? = null
        /**
         * Both constructors assign it, but the value they pass may be null, so callers must handle
         * a missing title.
         */
        private set

    /**
     * Returns app logo drawable if provided with appLogo constructor parameter.
     */
    var appLogoDrawable: Drawable? = null
        /**
         * Only the Drawable constructor sets this. Exactly one of this and appLogoFromResources is
         * non-null for any instance.
         */
        private set

    /**
     * Creates debug screen configuration object
     * @param appLogo ID of resource drawable that will replace section with AATKit logo
     */
    constructor(appLogo: Int, title: String?) {
        // A resource id is stored instead of a Drawable, so this path has no Drawable to keep.
        appLogoFromResources = appLogo
        this.title = title
    }

    /**
     * Creates debug screen configuration object
     * @param appLogo instance of Drawable that will replace section with AATKit logo
     */
    constructor(appLogo: Drawable, title: String?) {
        // The Drawable is kept as a field even though the class is Serializable, so serializing it
        // depends on the Drawable's own type.
        appLogoDrawable = appLogo
        this.title = title
    }

    /**
     * Internal, so apps cannot choose it; logoAlignment defaults to Left.
     */
    internal enum class AATKitShakeScreenLogoAlignment {
        Center, Left, Right
    }
}
