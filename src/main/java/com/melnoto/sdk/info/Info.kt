package com.melnoto.sdk.info

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.consent.GdprConsent
import com.melnoto.sdk.util.SdkInitializer

/** The app's name and version, as a request sends them. */
object AppInfo {
    /**
     * Read on each access, so it is null before the SDK has a context.
     */
    val name: String?
        get() = SdkInitializer.context?.let { it.applicationInfo.loadLabel(it.packageManager).toString() }

    /**
     * The app's own package. versionName may be null.
     */
    val version: String?
        get() = SdkInitializer.context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
}

/** The device's carrier and connection type, as a request sends them. */
object SystemInfo {
    /**
     * An empty operator name becomes null.
     */
    fun carrier(): String? =
        (SdkInitializer.context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName?.takeIf { it.isNotEmpty() }

    /** "wifi", "cellular", "ethernet" or null when offline. */
    @SuppressLint("MissingPermission")
    fun connectionType(): String? {
        val manager = SdkInitializer.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // Without the needed permission this throws SecurityException, which reads as offline.
        val capabilities = try {
            manager.getNetworkCapabilities(manager.activeNetwork)
        } catch (e: SecurityException) {
            null
        } ?: return null
        // Checked in this order, so a network with both Wi-Fi and cellular reports "wifi". Any
        // other transport gives null.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> null
        }
    }
}

/** The device's location, only where geo location is in use and the user's consent allows it. */
object LocationProvider {
    fun currentLocation(): Location? {
        // Only a consent of exactly false blocks the location; any other consent value lets it
        // through.
        if (!RTBSDKManager.getUseGeoLocation() || GdprConsent.locationConsent == false) return null
        return SdkInitializer.context?.let { lastKnownLocation(it) }
    }

    /** The newest last known fix of the platform's enabled providers, or null. */
    @SuppressLint("MissingPermission")
    fun lastKnownLocation(context: Context): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Disabled providers are skipped. Of the rest, the fix with the newest time wins; no
            // fix at all gives null.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }
}
