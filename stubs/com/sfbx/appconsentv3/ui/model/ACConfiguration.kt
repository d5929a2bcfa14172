/*
 * Stand-in for SFBX AppConsent (a consent service's SDK, which is not here), with only the members the
 * ad SDK calls. It answers as on a first launch: the notice is needed until the user answers it.
 * Its notice lists the consentables below (the service would serve them); when the user accepts
 * all, every one is allowed and the TCF values are stored in the app's default preferences, where
 * TCF readers look for them. Clearing the consent makes the notice needed again.
 */
package com.sfbx.appconsentv3.ui.model

class ACConfiguration private constructor(val forceApplyGDPR: Boolean, val fullScreenMode: Boolean, val validationButtonsVertically: Boolean) {
    class Builder {
        private var forceApplyGDPR = false
        private var fullScreenMode = false
        private var validationButtonsVertically = false

        fun setForceApplyGDPR(force: Boolean) = apply { forceApplyGDPR = force }

        fun setFullScreenMode(fullScreen: Boolean) = apply { fullScreenMode = fullScreen }

        fun setNeedToDisplayValidationButtonsVertically(vertically: Boolean) = apply { validationButtonsVertically = vertically }

        fun build() = ACConfiguration(forceApplyGDPR, fullScreenMode, validationButtonsVertically)
    }
}

enum class ACConsentStatus { PENDING, ALLOWED, DISALLOWED }

/** A vendor (IAB TCF id) or another provider (Google additional consent id) that the notice lists. */
class Consentable(val id: Int, val isIabVendor: Boolean) {
    var status = ACConsentStatus.PENDING
}
