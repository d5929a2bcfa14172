/*
 * Stand-in for SFBX AppConsent (a consent service's SDK, which is not here), with only the members the
 * ad SDK calls. It answers as on a first launch: the notice is needed until the user answers it.
 * Its notice lists the consentables below (the service would serve them); when the user accepts
 * all, every one is allowed and the TCF values are stored in the app's default preferences, where
 * TCF readers look for them. Clearing the consent makes the notice needed again.
 */
package com.sfbx.appconsentv3.ui.listener

interface OnPresentNoticeListener {
    fun presentConsentGiven()

    fun presentConsentError(error: Throwable?)
}
