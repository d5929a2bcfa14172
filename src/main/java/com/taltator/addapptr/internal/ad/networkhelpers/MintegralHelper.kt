/*
 * Splits a Mintegral key into app id, app key, placement id and unit id. It then passes privacy
 * settings and the app credentials to the MBridge SDK and returns the placement and unit ids to
 * the caller. isAppOpen separately reads a flag from a pipe-separated key=value string.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Application
import android.util.Log
import com.taltator.addapptr.consent.TCF2ConsentReader
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.module.ActionResult
import com.taltator.addapptr.internal.module.ChildNetworkStopList
import com.taltator.addapptr.internal.module.Logger
import com.mbridge.msdk.out.MBridgeSDKFactory

internal object MintegralHelper {

    data class MintegralValues(val placementId: String, val unitId: String)

    /**
     * Nothing is remembered between calls, so each call configures and initializes the SDK again
     * with that key's app id and app key.
     */
    @Synchronized
    fun initAndExtractMintegralValues(application: Application, adId: String): ActionResult<MintegralValues> {
        val keyParts = adId.split(":".toRegex())

        val mintegralAppId: String
        val mintegralAppKey: String
        val mintegralPlacementId: String
        val mintegralUnitId: String

        /**
         * With four parts, they map in order. With five or more, the first part is skipped, so
         * "x:app:key:place:unit" gives app, key, place and unit, and anything after the fifth part
         * is ignored.
         */
        when {
            keyParts.size < 4 -> {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.log(
                        Log.WARN,
                        Logger.formatMessage(
                            MintegralHelper::class.java,
                            "Not enough arguments for Mintegral config! Check your network key configuration."
                        )
                    )
                }
                return ActionResult.Error("AdId does not have two required parts")
            }

            keyParts.size == 4 -> {
                mintegralAppId = keyParts[0]
                mintegralAppKey = keyParts[1]
                mintegralPlacementId = keyParts[2]
                mintegralUnitId = keyParts[3]
            }

            else -> {
                mintegralAppId = keyParts[1]
                mintegralAppKey = keyParts[2]
                mintegralPlacementId = keyParts[3]
                mintegralUnitId = keyParts[4]
            }
        }

        MBridgeSDKFactory.getMBridgeSDK().apply {
            getMBConfigurationMap(mintegralAppId, mintegralAppKey).also { map ->
                ConsentHelper.hasCCPAConsent?.also { ccpaConsent -> setDoNotTrackStatus(application, !ccpaConsent) }

                // 1 = consent given, 0 = consent not given
                if (TCF2ConsentReader(application).consentForVendor(867)) {
                    setConsentStatus(application, 1)
                } else {
                    setConsentStatus(application, 0)
                }

                // Consent and do-not-track are set before init; the COPPA status is applied after
                // it.
                init(map, application)
                setCoppaStatus(application, ChildNetworkStopList.isChildDirected)
            }
        }

        return ActionResult.Success(MintegralValues(mintegralPlacementId, mintegralUnitId))
    }

    fun isAppOpen(extraInfo: String?): Boolean {
        // "isAppOpen=1|x=2" gives true. Null input, a missing key, a value other than "1", or an
        // entry without "=" all give false; the last case throws on it[1], which is caught. A
        // repeated key keeps its last value.
        try {
            val mintegralExtras = extraInfo?.split("|")?.associate { keyValue ->
                keyValue.split("=").let {
                    it[0] to it[1]
                }
            } ?: return false
            val isAppOpen = mintegralExtras["isAppOpen"] ?: return false
            return isAppOpen == "1"
        } catch (e: Exception) {
            return false
        }
    }
}
