/*
 * Holds the SDK's process-wide state: the application and configuration that init sets, a weak
 * reference to the resumed activity, loads that wait for an activity, and the debug screen helper.
 * init has to run first, since every create function returns null while no application is set. The
 * app's onActivityResume and onActivityPause calls pass to the debug screen and to each placement
 * PlacementBuilder returns, and a resume also runs the loads whenReady queued. Each placement
 * class here turns the Owner callbacks of its MediatedPlacement, or of an inner banner, into calls
 * on the app's listener.
 */
package com.taltator.addapptr

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.taltator.addapptr.internal.AdController
import com.taltator.addapptr.internal.AutoLoadBannerPlacementImplementation
import com.taltator.addapptr.internal.AutoLoadMultiSizeBannerPlacementImplementation
import com.taltator.addapptr.internal.MediatedPlacement
import com.taltator.addapptr.internal.PlacementBuilder
import com.taltator.addapptr.internal.Rules
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.config.AdFormat
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.debugscreen.DebugScreenHelper
import java.lang.ref.WeakReference

/**
 * The SDK's entry: configuration, placements and the activity lifecycle that placements show in.
 * Each placement loads through the rules the ad server gives for its name (see internal.Rules):
 * the networks they name are tried, best pick first, until one has an ad.
 */
object AATKit {

    internal var application: Application? = null
        private set
    internal var configuration: AATKitConfiguration? = null
        private set
    /**
     * Weak, so this singleton does not keep a finished activity alive; it is reset to empty when
     * the recorded activity pauses.
     */
    private var resumedActivity = WeakReference<Activity>(null)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reads the activity and the application again on each access; the application getter throws
     * IllegalStateException while init has not run.
     */
    private val debugScreenDelegate = object : DebugScreenHelper.Delegate {
        override val activity: Activity?
            get() = resumedActivity.get()
        override val application: Application
            get() = checkNotNull(AATKit.application)
    }
    /** The debug screen that a shake opens over the resumed activity; one for each init. */
    private var debugScreenHelper = DebugScreenHelper(debugScreenDelegate)
    /** Loads waiting for a resumed activity to load in. */
    private val waitingForActivity = mutableListOf<(Activity) -> Unit>()

    /** Hears what a placement counts each time it goes through its rules, on the main thread. */
    interface StatisticsListener {
        fun countedRequest(placement: Placement, network: AdNetwork)

        fun countedResponse(placement: Placement, network: AdNetwork)

        fun countedImpression(placement: Placement, network: AdNetwork)
    }

    /**
     * Replaces all earlier state: built placements and queued loads are dropped, the rules load
     * again, and the old debug screen helper is disabled before a new one takes its place, so the
     * old one stops acting.
     */
    @JvmStatic
    fun init(configuration: AATKitConfiguration) {
        application = configuration.application
        this.configuration = configuration
        AdNetworkConfigurationsHelper.setAdNetworkOptions(configuration.adNetworkOptions)
        PlacementBuilder.clear()
        waitingForActivity.clear()
        Rules.load()
        debugScreenHelper.disableDebugScreen()
        debugScreenHelper = DebugScreenHelper(debugScreenDelegate)
        // The new helper learns whether an activity is resumed at this moment.
        debugScreenHelper.enableDebugScreen(resumedActivity.get() != null)
    }

    /**
     * Only the consent is taken over; before init the configuration is null and the call does
     * nothing.
     */
    @JvmStatic
    fun reconfigure(configuration: AATKitRuntimeConfiguration) {
        this.configuration?.consent = configuration.consent
    }

    /** The SDK's shared state, once AATKit is started. */
    internal val adController: AdController?
        get() = application?.let { AdController }

    /** The targeting of the app's user, sent to the networks that take it. */
    @JvmStatic
    fun setUserTargeting(userTargeting: AATKitUserTargeting?) {
        GlobalTargetingInformation.setUserTargeting(userTargeting)
    }

    /**
     * Null until init has set the application; the same holds for each create function below.
     */
    @JvmStatic
    fun createFullscreenPlacement(name: String): FullscreenPlacement? =
        application?.let { FullscreenPlacementImpl(name) }

    @JvmStatic
    fun createStickyBannerPlacement(name: String, size: BannerPlacementSize): StickyBannerPlacement? =
        application?.let { StickyBannerPlacementImpl(name, size, it) }

    @JvmStatic
    fun createAutoLoadBannerPlacement(name: String, size: BannerSize): AutoLoadBannerPlacement? =
        application?.let { AutoLoadBannerPlacementImplementation(name, size, it) }

    @JvmStatic
    fun createAutoLoadMultiSizeBannerPlacement(name: String): AutoLoadMultiSizeBannerPlacement? =
        application?.let { AutoLoadMultiSizeBannerPlacementImplementation(name) }

    @JvmStatic
    fun createNativeAdPlacement(name: String): NativeAdPlacement? =
        application?.let { NativeAdPlacementImpl(name) }

    @JvmStatic
    fun enableDebugScreen() = debugScreenHelper.enableDebugScreen(resumedActivity.get() != null)

    @JvmStatic
    fun disableDebugScreen() = debugScreenHelper.disableDebugScreen()

    @JvmStatic
    fun configureDebugScreen(configuration: AATKitDebugScreenConfiguration) = debugScreenHelper.configureDebugScreen(configuration)

    /**
     * The activity is recorded before the debug screen, the placements and the queued loads are
     * called, so all of them see it through resumedActivity.
     */
    @JvmStatic
    fun onActivityResume(activity: Activity) {
        resumedActivity = WeakReference(activity)
        debugScreenHelper.handleActivityResume()
        debugScreenHelper.onActivityResume(activity)
        PlacementBuilder.getPlacements().forEach { it.resume(activity) }
        // The queue is copied and cleared before the loads run, so a load that adds to it while
        // running does not change the list being iterated.
        val waiting = waitingForActivity.toList()
        waitingForActivity.clear()
        waiting.forEach { it(activity) }
    }

    @JvmStatic
    fun onActivityPause(activity: Activity) {
        // Clears the reference only when the pausing activity is the recorded one, so a late pause
        // from an old activity does not drop a newer resumed activity.
        if (resumedActivity.get() === activity) resumedActivity = WeakReference(null)
        debugScreenHelper.handleActivityPause()
        PlacementBuilder.getPlacements().forEach { it.pause() }
    }

    /** Runs the load once the rules are in force and an activity of the app is resumed. */
    internal fun whenReady(load: (Activity) -> Unit) {
        // The activity is read when the rules are ready, not when whenReady was called; with none
        // resumed, the load waits for the next onActivityResume, and a later init drops it.
        Rules.whenReady {
            val activity = resumedActivity.get()
            if (activity != null) load(activity) else waitingForActivity.add(load)
        }
    }

    /**
     * Offers both the fullscreen and the rewarded format to the mediation, so a rewarded adapter
     * can fill this placement and report an incentive.
     */
    private class FullscreenPlacementImpl(override val name: String) : FullscreenPlacement {
        override var listener: FullscreenPlacementListener? = null

        private val mediation: MediatedPlacement = MediatedPlacement(this, setOf(AdFormat.FULLSCREEN, AdFormat.REWARDED), null, object : MediatedPlacement.Owner {
            override fun onHaveAd(ad: Ad) {
                listener?.onHaveAd(this@FullscreenPlacementImpl)
            }

            override fun onNoAd() {
                listener?.onNoAd(this@FullscreenPlacementImpl)
            }

            override fun onPauseForAd() {
                listener?.onPauseForAd(this@FullscreenPlacementImpl)
            }

            override fun onResumeAfterAd() {
                // A fullscreen ad shows once.
                mediation.unload()
                // Runs after the unload, so hasAd already returns false when the app hears this,
                // and a reload started here begins with no ad.
                listener?.onResumeAfterAd(this@FullscreenPlacementImpl)
            }

            override fun onUserEarnedIncentive(reward: AATKitReward?) {
                listener?.onUserEarnedIncentive(this@FullscreenPlacementImpl, reward)
            }
        }) { mediation.debugInfo("FullscreenPlacement") }

        /**
         * Always returns true; whether an ad came is reported later through onHaveAd or onNoAd.
         */
        override fun reload(): Boolean {
            mediation.load()
            return true
        }

        override fun hasAd(): Boolean = mediation.loadedAd != null

        /**
         * False when no activity is resumed, when the loaded ad is missing or is not a
         * FullscreenAd, or when its show returns false; it never starts a load.
         */
        override fun show(): Boolean = resumedActivity.get() != null && (mediation.loadedAd as? FullscreenAd)?.show() == true
    }

    private class NativeAdPlacementImpl(override val name: String) : NativeAdPlacement {
        override var listener: NativeAdPlacementListener? = null

        /**
         * Only native adapters are tried; the placement hands out the loaded ad for the app to lay
         * out.
         */
        private val mediation: MediatedPlacement = MediatedPlacement(this, setOf(AdFormat.NATIVE), null, object : MediatedPlacement.Owner {
            override fun onHaveAd(ad: Ad) {
                listener?.onHaveAd(this@NativeAdPlacementImpl)
            }

            override fun onNoAd() {
                listener?.onNoAd(this@NativeAdPlacementImpl)
            }
        }) { mediation.debugInfo("NativeAdPlacement") }

        override val nativeAd: NativeAd?
            get() = mediation.loadedAd as? NativeAd

        override fun reload(): Boolean {
            mediation.load()
            return true
        }
    }

    /** A banner that keeps the placement's size: an auto-load banner of the nearest banner size. */
    private class StickyBannerPlacementImpl(
        override val name: String,
        size: BannerPlacementSize,
        application: Application,
    ) : StickyBannerPlacement {
        /**
         * Banner768x90 maps to the same size and every other size to 320x50, so a Banner468x60
         * placement loads 320x50 banners inside a 468x60 frame.
         */
        private val banner = AutoLoadBannerPlacementImplementation(name, when (size) {
            BannerPlacementSize.Banner768x90 -> BannerSize.Banner768x90
            else -> BannerSize.Banner320x50
        }, application)

        override var listener: StickyBannerPlacementListener? = null
            set(listener) {
                field = listener
                // A StickyBannerPlacementListener is not an AutoLoadBannerPlacementListener, so a
                // wrapper delegates the three listener interfaces to the app's listener; null also
                // clears the inner banner's listener.
                banner.listener = listener?.let {
                    object : AutoLoadBannerPlacementListener, DisplayListener by it, HaveAdListener by it, NoAdListener by it {}
                }
            }

        /**
         * The outer frame takes the placement size in pixels, e.g. 320x50 dp at density 2.0 gives
         * 640x100 px, and holds the inner banner's view.
         */
        override val placementView: View = FrameLayout(application).apply {
            val density = application.resources.displayMetrics.density
            layoutParams = FrameLayout.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
            addView(banner.placementView)
        }

        override fun startAutoReload() = banner.startAutoReload()

        override fun stopAutoReload() = banner.stopAutoReload()

        /**
         * Gravity goes to the outer frame's params, then to the inner view's params where they are
         * FrameLayout params, then to the inner banner itself.
         */
        override fun setContentGravity(gravity: Int) {
            (placementView.layoutParams as FrameLayout.LayoutParams).gravity = gravity
            (banner.placementView.layoutParams as? FrameLayout.LayoutParams)?.gravity = gravity
            banner.setContentGravity(gravity)
        }
    }
}
