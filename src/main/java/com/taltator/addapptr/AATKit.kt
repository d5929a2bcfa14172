package com.taltator.addapptr

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import java.lang.ref.WeakReference

/**
 * The SDK's entry: configuration, placements and the activity lifecycle that placements show in.
 * Ads come from the ad networks, which are not part of this SDK's sources: every load is answered
 * with no ad, so a fullscreen placement never has one and a banner's view stays empty.
 */
object AATKit {

    internal var application: Application? = null
        private set
    internal var consent: SimpleConsent? = null
        private set
    private var resumedActivity = WeakReference<Activity>(null)
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init(configuration: AATKitConfiguration) {
        application = configuration.application
        consent = configuration.consent
        AdNetworkConfigurationsHelper.setAdNetworkOptions(configuration.adNetworkOptions)
    }

    @JvmStatic
    fun reconfigure(configuration: AATKitRuntimeConfiguration) {
        consent = configuration.consent
    }

    @JvmStatic
    fun createFullscreenPlacement(name: String): FullscreenPlacement? =
        application?.let { FullscreenPlacementImpl(name) }

    @JvmStatic
    fun createStickyBannerPlacement(name: String, size: BannerPlacementSize): StickyBannerPlacement? =
        application?.let { StickyBannerPlacementImpl(name, size, it) }

    @JvmStatic
    fun onActivityResume(activity: Activity) {
        resumedActivity = WeakReference(activity)
    }

    @JvmStatic
    fun onActivityPause(activity: Activity) {
        if (resumedActivity.get() === activity) resumedActivity = WeakReference(null)
    }

    /** A load asks the ad networks; none answers, so the listener hears of no ad. */
    private fun answerNoAd(report: () -> Unit) {
        mainHandler.post(report)
    }

    private class FullscreenPlacementImpl(override val name: String) : FullscreenPlacement {
        override var listener: FullscreenPlacementListener? = null

        override fun reload(): Boolean {
            answerNoAd { listener?.onNoAd(this) }
            return true
        }

        override fun hasAd(): Boolean = false

        override fun show(): Boolean = hasAd() && resumedActivity.get() != null
    }

    private class StickyBannerPlacementImpl(
        override val name: String,
        size: BannerPlacementSize,
        application: Application,
    ) : StickyBannerPlacement {
        override var listener: StickyBannerPlacementListener? = null
        private var autoReload = false

        override val placementView: View = FrameLayout(application).apply {
            val density = application.resources.displayMetrics.density
            layoutParams = FrameLayout.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
        }

        override fun startAutoReload() {
            if (autoReload) return
            autoReload = true
            answerNoAd { listener?.onNoAd(this) }
        }

        override fun stopAutoReload() {
            autoReload = false
        }

        override fun setContentGravity(gravity: Int) {
            (placementView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
        }
    }
}
