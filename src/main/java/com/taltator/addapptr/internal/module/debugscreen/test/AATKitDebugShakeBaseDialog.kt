/*
 * Builds the text and list content for a bottom-sheet debug dialog from one AATKitDebugInfo
 * snapshot and an optional configuration that picks which sections appear. Each section builder
 * returns an HTML fragment in a fresh StringBuilder and adds only the parts whose configuration
 * flag is true. Callers can put the shared version header in front with createInfoObjectWithBase,
 * then pass the result to setHtmlText, which wraps it in an HTML document and parses it into a
 * Spanned for a TextView. Two list builders turn the placements, and one placement's history, into
 * ItemModel rows.
 */
package com.taltator.addapptr.internal.module.debugscreen.test

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.R
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.module.debugscreen.AATKitDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.DebugScreenHelper
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.ItemModel
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.PlacementDebugInfoViewModel
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.TextViewModel

/**
 * Every flag check compares with true, so a null configuration leaves out each optional section
 * while the version lines still appear. The builders read debugInfoObject on each call, so the
 * text reflects that object's state when the builder runs.
 */
internal open class AATKitDebugShakeBaseDialog(
    context: Context,
    val configuration: AATKitDebugScreenConfiguration?,
    val debugInfoObject: AATKitDebugInfo
) : BottomSheetDialog(context, R.style.AATKitAppBottomSheetDialogTheme) {

    /**
     * Makes the text selectable so values such as the app ID or advertising ID can be copied from
     * the dialog.
     */
    protected fun setHtmlText(textView: TextView, debugInfo: StringBuilder) {
        textView.text = createHtmlFromText(debugInfo)
        textView.setTextIsSelectable(true)
    }

    /**
     * The fragment is placed inside a body element and parsed with compact mode on API 24 and
     * above, or with the older deprecated overload below that. Passing null for the image getter
     * and the tag handler means img tags and unknown tags get no custom handling.
     */
    protected fun createHtmlFromText(text: StringBuilder): Spanned {
        val htmlAsString = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><body>$text</body></html>"

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                htmlAsString,
                Html.FROM_HTML_MODE_COMPACT,
                null,
                null
            )
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlAsString, null, null)
        }
    }

    /**
     * In test mode, a test bundle ID takes priority over a test ID, and a test ID of 0 counts as
     * absent. For example, a null bundle ID with a test ID of 0 prints "Live Mode", while a null
     * bundle ID with a test ID of 5 prints that ID.
     */
    protected fun createBaseHtmlInfoObject(): StringBuilder {
        return StringBuilder().apply {
            append("<b>AATKit Version: </b>")
            append(Version.FULL_NAME)
            append("<br>")
            append("<b>Android Version: </b>")
            append(Build.VERSION.SDK_INT)
            append("<br>")
            if (configuration?.showBundleId == true) {
                append("<b>App ID: </b>")
                append(AdRequestParams.getAppID())
                append("<br>")
            }
            if (configuration?.showTestMode == true) {
                if (debugInfoObject.testBundleId != null) {
                    append("<b>Using test bundle: </b>")
                    append(debugInfoObject.testBundleId)
                    append("<br>")
                } else if (debugInfoObject.testId != null && debugInfoObject.testId != 0) {
                    append("<b>Using test ID: </b>")
                    append(debugInfoObject.testId)
                    append("<br>")
                } else {
                    append("<b>Live Mode</b>")
                    append("<br>")
                }
            }
        }
    }

    /**
     * Puts the base header first, then a blank line, then the given fragment, so each section's
     * text opens with the same version lines.
     */
    protected fun createInfoObjectWithBase(infoObject: StringBuilder): StringBuilder {
        return StringBuilder().apply {
            append(createBaseHtmlInfoObject())
            append("<br>")
            append(infoObject)
        }
    }

    /**
     * Repeats the base header lines and adds the advertising ID and device type. A null
     * advertising ID is shown as "Unavailable". The device type line has no trailing break because
     * it is the last line.
     */
    protected fun createHomeHtmlInfoObject(): StringBuilder {
        return StringBuilder().apply {
            append("<b>AATKit Version: </b>")
            append(Version.FULL_NAME)
            append("<br>")
            append("<b>Android Version: </b>")
            append(Build.VERSION.SDK_INT)
            append("<br>")
            if (configuration?.showBundleId == true) {
                append("<b>App ID: </b>")
                append(AdRequestParams.getAppID())
                append("<br>")
            }
            if (configuration?.showTestMode == true) {
                if (debugInfoObject.testBundleId != null) {
                    append("<b>Using test bundle: </b>")
                    append(debugInfoObject.testBundleId)
                    append("<br>")
                } else if (debugInfoObject.testId != null && debugInfoObject.testId != 0) {
                    append("<b>Using test ID: </b>")
                    append(debugInfoObject.testId)
                    append("<br>")
                } else {
                    append("<b>Live Mode</b>")
                    append("<br>")
                }
            }
            if (configuration?.showAdvertisingId == true) {
                append("<b>Advertising ID: </b>")
                append(debugInfoObject.advertisingId ?: "Unavailable")
                append("<br>")
            }
            if (configuration?.showDeviceType == true) {
                append("<b>Device type: </b>")
                append(debugInfoObject.deviceType)
            }
        }
    }

    /**
     * A network list appears only when its flag is true and the list is not empty. Each list after
     * the first starts with an extra break as a spacer. Because of this, if available networks are
     * hidden, the disabled-networks section opens with an empty line.
     */
    protected fun createLibrariesHtmlInfoObject(): StringBuilder {
        return StringBuilder().apply {
            if (configuration?.showAvailableNetworks == true && debugInfoObject.availableAdNetworks.isNotEmpty()) {
                append("<b>Available networks:</b><br>")
                for (network in debugInfoObject.availableAdNetworks) {
                    append(network.toString())
                    append("<br>")
                }
            }
            if (configuration?.showDisabledNetworks == true && debugInfoObject.disabledAdNetworks.isNotEmpty()) {
                append("<br>")
                append("<b>Networks disabled from code:</b><br>")
                for (network in debugInfoObject.disabledAdNetworks) {
                    append(network.toString())
                    append("<br>")
                }
            }
            if (configuration?.showRemovedNetworkSDKs == true && debugInfoObject.removedAdNetworks.isNotEmpty()) {
                append("<br>")
                append("<b>Networks with removed SDKs:</b><br>")
                for (network in debugInfoObject.removedAdNetworks) {
                    append(network.toString())
                    append("<br>")
                }
            }
            if (configuration?.showUnsupportedNetworks == true && debugInfoObject.unsupportedAdNetworks.isNotEmpty()) {
                append("<br>")
                append("<b>Networks not supported on this device:</b><br>")
                for (network in debugInfoObject.unsupportedAdNetworks) {
                    append(network.toString())
                    append("<br>")
                }
            }
            if (configuration?.showExtraSDKs == true && debugInfoObject.extraSDKs.isNotEmpty()) {
                append("<br>")
                append("<b>Extra SDKs:</b><br>")
                for (sdk in debugInfoObject.extraSDKs) {
                    append(sdk)
                    append("<br>")
                }
            }
        }
    }

    /**
     * Null consent values are printed as the literal text "null", so the three labels always
     * appear together whenever consent display is on.
     */
    protected fun createConsentHtmlInfoObject(): StringBuilder {
        return StringBuilder().apply {
            if (configuration?.showConsent == true) {
                append("<b>Consent type: </b>")
                append(debugInfoObject.consentType ?: "null")
                append("<br>")
                append("<b>Used CMP: </b>")
                append(debugInfoObject.usedConsent ?: "null")
                append("<br>")
                append("<b>Consent string version: </b>")
                append(debugInfoObject.consentStringVersion ?: "null")
                append("<br>")
            }
        }
    }

    /**
     * One block per placement, in the order of placementDebugInfo. An auto-reload interval or
     * initial delay of 0 is left out, and the remaining time is shown only under a nonzero initial
     * delay. An empty placement type skips the "Placement:" line, but the name line is always
     * written.
     */
    protected fun createPlacementsHtmlInfoObject(): StringBuilder {
        return StringBuilder().apply {
            if (configuration?.showLoadedAndLoadingAds == true) {
                append("<b>Currently loaded ads: </b>")
                append("<br>")
                for (placeDebugInfo in debugInfoObject.placementDebugInfo) {
                    if (placeDebugInfo.placementType.isNotEmpty()) {
                        append("Placement: ${placeDebugInfo.placementType}<br>")
                    }
                    append("\t Placement Name: ${placeDebugInfo.placementName}<br>")
                    placeDebugInfo.activeFrequencyCapping?.let {
                        // Newlines in the capping description are turned into break tags, because
                        // the HTML parser would otherwise fold them into spaces.
                        append("\t Active Frequency Capping: ${
                            DebugScreenHelper.describeFrequencyCapping(it)
                                .replace("\n", "<br>")
                        }<br>")
                    }

                    if (placeDebugInfo.bannerAutoReloadInterval != 0L) {
                        append("\t Banner AutoReload Interval: ${placeDebugInfo.bannerAutoReloadInterval}<br>")
                    }
                    if (placeDebugInfo.initialDelay != 0L) {
                        append("\t Initial delay: ${placeDebugInfo.initialDelay}<br>")
                        append("\t\t Remaining time: ${placeDebugInfo.remainingTime}<br>")
                    }
                    append("\t Is ad quality enabled: ${placeDebugInfo.isAdQualityActive}<br>")
                    if (placeDebugInfo.loadedAdsNetworkName.isNotEmpty()) {
                        append("\t Loaded ads: ${placeDebugInfo.loadedAdsNetworkName}<br>")
                    }
                    append("\t Is loading new ad: ${placeDebugInfo.isLoadingNewAd}<br>")
                    // An empty network name is treated like null and prints nothing.
                    placeDebugInfo.lastShownAdNetworkName?.let {
                        if (it.isNotEmpty())
                            append("\t Last shown ad network name: ${placeDebugInfo.lastShownAdNetworkName}<br>")
                    }
                    placeDebugInfo.adsAttachedToLayout?.let {
                        if (it.isNotEmpty()) {
                            append("\t Ads attached to layout: ")
                            // Uses joinToString with its default ", " separator, so two attached
                            // ads from networks A and B print as "A, B".
                            append(it.joinToString { ad -> ad.config.network.name })
                            append("<br>")
                        }
                    }
                }
            }
        }
    }

    /**
     * One row per placement, labelled with the placement name and carrying the whole
     * PlacementDebugInfo object with it.
     */
    protected fun createPlacementsList(): List<ItemModel> {
        return ArrayList<ItemModel>().apply {
            for (placeDebugInfo in debugInfoObject.placementDebugInfo) {
                add(TextViewModel(placeDebugInfo.placementName, placeDebugInfo))
            }
        }
    }

    /**
     * A null history gives an empty list. Otherwise there is one row per history entry, in array
     * order, each labelled with that entry's network name.
     */
    protected fun createPlacementFromPlacementDebugInfo(placeDebugInfo: PlacementDebugInfo): ArrayList<ItemModel> {
        return ArrayList<ItemModel>().apply {
            placeDebugInfo.placementHistory?.let { placementHistoryList ->
                for (placementHistoryInfo in placementHistoryList) {
                    add(PlacementDebugInfoViewModel(placementHistoryInfo.networkName, placementHistoryInfo))
                }
            }
        }
    }
}
