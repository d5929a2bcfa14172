/*
 * Opens a debug dialog when the device is shaken, and renders the SDK's current state as report
 * text. enableDebugScreen finds the accelerometer and builds a ShakeDetector whose callback calls
 * showDebugDialog. handleActivityPause and handleActivityResume remove and re-add that listener. A
 * pause also dismisses an open dialog and records it in showingDebugDialog, so that
 * onActivityResume can reopen it. debugInfoObject gathers placement, network, consent and
 * test-mode data each time it is read. getDebugInfo and getDebugInfoForShakeHome turn that data
 * into text, and each section is gated by the optional configuration.
 */
package com.taltator.addapptr.internal.module.debugscreen

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.internal.ad.networkhelpers.PrebidHelper
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.PlacementBuilder
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.module.AdvertisingIdHelper
import com.taltator.addapptr.internal.module.ShakeDetector
import com.taltator.addapptr.internal.module.debugscreen.test.AATKitDebugShakeHomeDialog

class DebugScreenHelper(private val delegate: Delegate) {

    /**
     * activity may be null, and showDebugDialog then does nothing. application is only used to
     * look up the sensor service.
     */
    interface Delegate {
        val activity: Activity?
        val application: Application
    }

    /**
     * While this is null, every section of both reports is printed.
     */
    private var configuration: AATKitDebugScreenConfiguration? = null

    private var debugDialog: AlertDialog? = null
    /**
     * Set by handleActivityPause when a dialog was open at pause. While it is true,
     * showDebugDialog refuses to open anything, until onActivityResume clears it and reopens the
     * dialog.
     */
    private var showingDebugDialog = false

    /**
     * Becomes true only when a suitable accelerometer exists. It guards against a repeated enable
     * and gates the sensor listener calls in pause and resume.
     */
    private var debugScreenEnabled = false

    private var sensorManager: SensorManager? = null
    private var shakeDetector: ShakeDetector? = null
    private var accelerometer: Sensor? = null

    /**
     * The finishing and pause checks run on the calling thread. The isShowing check runs again on
     * the UI thread, so repeated shakes do not stack dialogs. The dialog receives a
     * debugInfoObject taken at the moment it opens.
     */
    fun showDebugDialog() {
        delegate.activity?.let { activity ->
            if (!activity.isFinishing && !showingDebugDialog) {
                activity.runOnUiThread {
                    if (dialog == null || !dialog!!.isShowing) {
                        dialog = AATKitDebugShakeHomeDialog(activity, configuration, debugInfoObject)
                        dialog!!.show()
                    }
                }
            }
        }
    }

    /**
     * Written on the UI thread by showDebugDialog and cleared by handleActivityPause.
     */
    internal var dialog: AATKitDebugShakeHomeDialog? = null

    fun configureDebugScreen(configuration: AATKitDebugScreenConfiguration) {
        this.configuration = configuration
    }

    /**
     * With registerListener false, the detector is built but only starts receiving events after a
     * later handleActivityResume. If there is no accelerometer, or its range is too small, the
     * helper stays disabled and a later call tries again.
     */
    fun enableDebugScreen(registerListener: Boolean) {
        if (debugScreenEnabled) return

        sensorManager = delegate.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        accelerometer?.let { accelerometer ->
            if (accelerometer.maximumRange >= MIN_ACCELEROMETER_RANGE) {
                debugScreenEnabled = true

                // The detector is built only once and is reused on later enables, keeping the
                // range of the accelerometer seen first.
                if (shakeDetector == null) {
                    shakeDetector = ShakeDetector(accelerometer.maximumRange,
                        object : ShakeDetector.OnShakeListener {
                            override fun onShake() {
                                showDebugDialog()
                            }
                        })
                }

                if (registerListener) {
                    sensorManager!!.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
                }
            }
        }
    }

    /**
     * Only detaches the listener. The sensor manager, the detector and any open dialog stay as
     * they are, so enableDebugScreen can run again later.
     */
    fun disableDebugScreen() {
        if (debugScreenEnabled) {
            if (sensorManager != null) {
                sensorManager!!.unregisterListener(shakeDetector)
            }
            debugScreenEnabled = false
        }
    }

    /**
     * Clears the flag before calling showDebugDialog, because that method refuses to open while
     * the flag is set. The dialog is shown on delegate.activity, not on the activity passed in.
     */
    fun onActivityResume(activity: Activity) {
        if (showingDebugDialog && !activity.isFinishing) {
            showingDebugDialog = false
            activity.runOnUiThread { showDebugDialog() }
        }
    }

    /**
     * Only acts after a successful enableDebugScreen. It restores the listener that
     * handleActivityPause removed.
     */
    fun handleActivityResume() {
        if (debugScreenEnabled && sensorManager != null) {
            sensorManager!!.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    /**
     * Stops the accelerometer callbacks while paused, and then closes the dialog so that it is not
     * bound to a paused activity.
     */
    fun handleActivityPause() {
        if (debugScreenEnabled && sensorManager != null) {
            sensorManager!!.unregisterListener(shakeDetector)
        }

        // Remembered so that the resume shows it again.
        showingDebugDialog = dialog?.isShowing == true
        // Must come after the flag is read: once dismissed, isShowing is false, and the flag would
        // never be set.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Recomputed on every read with no caching, so each report reflects the current state.
     */
    val debugInfoObject: AATKitDebugInfo
        get() {
            val placementsInfo = PlacementBuilder.getPlacements().map { it.getDebugInfo() }
            val availableAdNetworks = SupportedNetworks.getNetworks().toList()
            val disabledAdNetworks = SupportedNetworks.getDisabledNetworks().toList()
            val removedAdNetworks = SupportedNetworks.getNetworksWithRemovedSdks().toList()
            val unsupportedAdNetworks = SupportedNetworks.getUnsupportedNetworks().toList()

            val testBundleId: String? = AdRequestParams.testAppBundle
            // A test app ID of 0 means no test ID is set
            val testId: Int? = if (testBundleId == null && AdRequestParams.testAppId != 0) AdRequestParams.testAppId else null
            // Null when there is no consent configuration or when it is not a
            // ConsentImplementation. The three consent fields are then null, and getDebugInfo
            // prints them as "null".
            val consent = ConsentHelper.getConfiguration()?.consent as? ConsentImplementation

            // Entries appear in check order: Prebid, then SourcePoint, then the Google messaging
            // platform.
            val extraSDKs: MutableList<String> = mutableListOf()

            if (PrebidHelper.hasPrebidLibrary) {
                extraSDKs.add("Prebid SDK")
            }
            addSDKIfClassExists(extraSDKs, "SourcePoint CMP", "com.sourcepoint.cmplibrary.SpClient")
            addSDKIfClassExists(extraSDKs,
                "GoogleUserMessagingPlatform",
                "com.google.android.ump.UserMessagingPlatform")

            return AATKitDebugInfo(
                testBundleId,
                testId,
                consent?.getConsentType(),
                consent?.consentStringVersion,
                consent?.getUsedConsent(),
                placementsInfo,
                availableAdNetworks,
                disabledAdNetworks,
                removedAdNetworks,
                unsupportedAdNetworks,
                extraSDKs,
                AdRequestParams.model,
                advertisingId
            )
        }

    /**
     * When consent is required, the ID is read only if ad-ID consent is given, and is null
     * otherwise. Without a consent requirement it is always read.
     */
    private val advertisingId: String?
        get() {
            return if (ConsentHelper.isConsentRequired) {
                if (ConsentHelper.addApptrHasConsentForAdId())
                    AdvertisingIdHelper.getAdvertisingIdString()
                else
                    null
            } else {
                AdvertisingIdHelper.getAdvertisingIdString()
            }
        }

    /**
     * Class.forName with initialize=false only tests whether the class can be loaded, without
     * running its static initializers. A missing class leaves the list unchanged.
     */
    private fun addSDKIfClassExists(list: MutableList<String>, sdkName: String, classPath: String) {
        try {
            Class.forName(classPath, false, CMPImplementation::class.java.classLoader)
            list.add(sdkName)
        } catch (ignored: ClassNotFoundException) {
        }
    }

    /**
     * Produces only the version, app ID and test-mode lines of getDebugInfo, in plain text,
     * although it still builds the full snapshot.
     */
    fun getDebugInfoForShakeHome(): String {
        val sb = StringBuilder()
        sb.append("AATKit Version: ")
        val infoObject = debugInfoObject
        sb.append(Version.FULL_NAME).append("\n\n")

        val configuration = configuration
        if (configuration == null || configuration.showBundleId) {
            sb.append("App ID: ").append(AdRequestParams.getAppID()).append("\n")
        }

        if (configuration == null || configuration.showTestMode) {
            if (infoObject.testBundleId != null) {
                sb.append("Using test bundle: ").append(infoObject.testBundleId).append("\n\n")
            } else if (infoObject.testId != null && infoObject.testId != 0) {
                sb.append("Using test ID:").append(infoObject.testId).append("\n\n")
            } else {
                sb.append("Live Mode\n\n")
            }
        }

        return sb.toString()
    }

    /**
     * The consent section uses <b> and <br> markup, while every other section uses "\n" line
     * breaks.
     */
    fun getDebugInfo(): String {
        val sb = StringBuilder()
        sb.append("AATKit Version: ")
        val infoObject = debugInfoObject
        sb.append(Version.FULL_NAME).append("\n\n")

        val configuration = configuration
        if (configuration == null || configuration.showBundleId) {
            sb.append("App ID: ").append(AdRequestParams.getAppID()).append("\n")
        }

        if (configuration == null || configuration.showTestMode) {
            if (infoObject.testBundleId != null) {
                sb.append("Using test bundle: ").append(infoObject.testBundleId).append("\n\n")
            } else if (infoObject.testId != null && infoObject.testId != 0) {
                sb.append("Using test ID:").append(infoObject.testId).append("\n\n")
            } else {
                sb.append("Live Mode\n\n")
            }
        }

        if (configuration == null || configuration.showConsent) {
            sb.append("<b>Consent type: </b>")
                .append(infoObject.consentType ?: "null")
                .append("<br><br><b>Used CMP: </b>")
                .append(infoObject.usedConsent ?: "null")
                .append("<br><br><b>Consent string version: </b>")
                .append(infoObject.consentStringVersion ?: "null")
                .append("<br><br>")
        }

        // Prints one block per placement. Optional lines are dropped when their value is zero,
        // empty or null.
        if (configuration == null || configuration.showLoadedAndLoadingAds) {
            sb.append("Currently loaded ads: \n")
            val placementsInfoList = infoObject.placementDebugInfo
            for (placementDebugInfo in placementsInfoList) {
                if (placementDebugInfo.placementType.isNotEmpty()) {
                    sb.append("Placement: " + placementDebugInfo.placementType + "\n")
                }

                sb.append("\t Placement Name: " + placementDebugInfo.placementName + "\n")

                placementDebugInfo.activeFrequencyCapping?.let { activeFrequencyCapping ->
                    sb.append("\t Active Frequency Capping: " + describeFrequencyCapping(activeFrequencyCapping) + "\n")
                }

                // An interval of 0 is left out. An interval of 30000 prints "Banner AutoReload
                // Interval: 30000".
                if (placementDebugInfo.bannerAutoReloadInterval != 0L) {
                    sb.append("\t Banner AutoReload Interval: " + placementDebugInfo.bannerAutoReloadInterval + "\n")
                }

                // RemainingTime is printed only together with a non-zero initial delay.
                if (placementDebugInfo.initialDelay != 0L) {
                    sb.append("\t InitialDelay: " + placementDebugInfo.initialDelay + "\n")
                    sb.append("\t\t RemainingTime: " + placementDebugInfo.remainingTime + "\n")
                }

                sb.append("\t IsAdQualityEnabled: " + placementDebugInfo.isAdQualityActive + "\n")
                if (placementDebugInfo.loadedAdsNetworkName.isNotEmpty()) {
                    sb.append("\t LoadedAdNetworkName: " + placementDebugInfo.loadedAdsNetworkName + "\n")
                }
                sb.append("\t IsLoadingNewAd: " + placementDebugInfo.isLoadingNewAd + "\n")
                if (placementDebugInfo.lastShownAdNetworkName != null &&
                    placementDebugInfo.lastShownAdNetworkName!!.isNotEmpty()
                ) {
                    sb.append("\t LastShownAdNetworkName: " + placementDebugInfo.lastShownAdNetworkName + "\n")
                }
                val adsAttached = placementDebugInfo.adsAttachedToLayout
                // A null or empty list prints no line. Otherwise the ads are joined with ", "
                // using their toString values.
                if (adsAttached?.isNotEmpty() == true) {
                    sb.append("\t Ads attached to layout: ").append(adsAttached.joinToString { ad -> ad.toString() }).append("\n")
                }
            }
        }

        // A section enabled in the configuration still prints no heading when its list is empty.
        // The same holds for the network and SDK sections below.
        if (configuration == null || configuration.showAvailableNetworks) {
            if (infoObject.availableAdNetworks.isNotEmpty()) {
                sb.append("\nAvailable networks:\n")
                for (adNetwork in infoObject.availableAdNetworks) {
                    sb.append(adNetwork.toString()).append("\n")
                }
            }
        }

        if (configuration == null || configuration.showDisabledNetworks) {
            if (infoObject.disabledAdNetworks.isNotEmpty()) {
                sb.append("\nNetworks disabled from code:\n")
                for (adNetwork in infoObject.disabledAdNetworks) {
                    sb.append(adNetwork.toString()).append("\n")
                }
            }
        }

        if (configuration == null || configuration.showRemovedNetworkSDKs) {
            if (infoObject.removedAdNetworks.isNotEmpty()) {
                sb.append("\nNetworks with removed SDKs:\n")
                for (adNetwork in infoObject.removedAdNetworks) {
                    sb.append(adNetwork.toString()).append("\n")
                }
            }
        }

        if (configuration == null || configuration.showUnsupportedNetworks) {
            if (infoObject.unsupportedAdNetworks.isNotEmpty()) {
                sb.append("\nNetworks not supported on this device:\n")
                for (adNetwork in infoObject.unsupportedAdNetworks) {
                    sb.append(adNetwork.toString()).append("\n")
                }
            }
        }

        if (configuration == null || configuration.showExtraSDKs) {
            if (infoObject.extraSDKs.isNotEmpty()) {
                sb.append("\nExtra SDKs:\n")
                for (extraSDK in infoObject.extraSDKs) {
                    sb.append(extraSDK).append("\n")
                }
            }
        }

        if (configuration == null || configuration.showDeviceType) {
            sb.append("\nDevice type: ").append(infoObject.deviceType)
        }

        if (configuration == null || configuration.showAdvertisingId) {
            // A null ID, from missing consent or a failed lookup, is shown as "Unavailable".
            sb.append("\nAdvertising ID: ").append(infoObject.advertisingId ?: "Unavailable")
        }

        return sb.toString()
    }

    companion object {
        /**
         * Compared against Sensor.maximumRange in enableDebugScreen.
         */
        private const val MIN_ACCELEROMETER_RANGE = 19

        /**
         * Returns "None" when all five impression caps are 0. Otherwise each non-zero limit gets
         * its own indented line starting with "\n", placed after the "Active Frequency Capping: "
         * label. For example, session 3 and day 10 give "\n\t\t maxImpressionsPerSession: 3\n\t\t
         * maxImpressionsPerDay: 10".
         */
        fun describeFrequencyCapping(frequencyCapping: PlacementDebugInfo.FrequencyCappingDebugInfo): String {
            if (frequencyCapping.maxImpressionsPerDay == 0 && frequencyCapping.maxImpressionsPerHour == 0
                && frequencyCapping.maxImpressionsPerWeek == 0 && frequencyCapping.maxImpressionsPerMonth == 0
                && frequencyCapping.maxImpressionsPerSession == 0) return "None"

            var description = ""
            if (frequencyCapping.maxImpressionsPerSession != 0) {
                description += "\n\t\t maxImpressionsPerSession: " + frequencyCapping.maxImpressionsPerSession
            }
            if (frequencyCapping.maxImpressionsPerHour != 0) {
                description += "\n\t\t maxImpressionsPerHour: " + frequencyCapping.maxImpressionsPerHour
            }
            if (frequencyCapping.maxImpressionsPerDay != 0) {
                description += "\n\t\t maxImpressionsPerDay: " + frequencyCapping.maxImpressionsPerDay
            }
            if (frequencyCapping.maxImpressionsPerWeek != 0) {
                description += "\n\t\t maxImpressionsPerWeek: " + frequencyCapping.maxImpressionsPerWeek
            }
            if (frequencyCapping.maxImpressionsPerMonth != 0) {
                description += "\n\t\t maxImpressionsPerMonth: " + frequencyCapping.maxImpressionsPerMonth
            }
            if (frequencyCapping.minTimeBetweenImpressions != 0) {
                description += "\n\t\t minTimeBetweenImpressions: " + frequencyCapping.minTimeBetweenImpressions
            }
            return description
        }
    }
}
