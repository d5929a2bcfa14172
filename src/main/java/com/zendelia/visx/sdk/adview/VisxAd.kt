/*
 * Wraps ad managers in a RelativeLayout that can be placed from XML or built in code. Layout
 * attributes supply the ad unit id, a "<width>x<height>" size string and an interstitial flag.
 * When the view is attached to a window, these become an AdSize and a banner manager. That manager
 * gets the caller's callbacks or a logging default, plus an anchor view found among the parents.
 * Interstitials are built separately through the displayInterstitial overloads, which all go
 * through buildInterstitial. Detaching stops both managers, and settings must be in place before
 * attach because they are read only then.
 */
package com.zendelia.visx.sdk.adview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.zendelia.visx.sdk.R
import com.zendelia.visx.sdk.VisxAdManager
import com.zendelia.visx.sdk.adview.effect.AnchorViewUtil
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.Convert
import com.zendelia.visx.sdk.util.ad.AdSize
import com.zendelia.visx.sdk.util.ad.PlacementType

class VisxAd : RelativeLayout {
    /**
     * Rebuilt on each attach and stopped on detach; null until the view is first attached, so
     * refresh does nothing before then.
     */
    var bannerManager: VisxAdManager? = null
    var interstitialManager:VisxAdManager? = null

    /**
     * Cache for getAnchorView; only ever assigned there, so it stays null for interstitial views.
     */
    private var anchorView: ViewGroup? = null

    /**
     * Starts as an empty string, but the attribute constructor can set it to null when the
     * attribute is absent, since TypedArray.getString returns null in that case.
     */
    var adUnitId: String? = ""
    var adSizeValue: String? = ""
    var isInterstitial: Boolean = false
    /**
     * Read only in onAttachedToWindow, so a tracker set after attach does not reach the banner
     * manager that is already built.
     */
    var actionTracker: VisxCallbacks? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The styled attribute array must be recycled after use, which the finally block does even
        // if one of the reads throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.VisxAd, 0, 0)

        try {
            adUnitId = a.getString(R.styleable.VisxAd_adID)
            adSizeValue = a.getString(R.styleable.VisxAd_adSize)
            isInterstitial = a.getBoolean(R.styleable.VisxAd_isInterstitial, false)
            a.getBoolean(R.styleable.VisxAd_isFixedSize, false)
        } finally {
            a.recycle()
        }
    }

    /**
     * Returns the caller's tracker when one is set; otherwise it returns a new callback object
     * whose handlers only log, except that finishing a load shows the ad.
     */
    private fun actionTrackerOrDefault(): VisxCallbacks {
        if (actionTracker != null) {
            return actionTracker!!
        }
        return object : VisxCallbacks() {
            override fun onAdClicked() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdClicked")
            }

            override fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, shouldRefresh: Boolean) {
                VISXLog.a("VISX_AD_BANNER: onAdLoadingFailed: $message errorCode: $errorCode is final: $shouldRefresh")
            }

            override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                VISXLog.a("VISX_AD_BANNER: onAdLoadingFinished: $message")
                // The interstitial case shows the ad modally; the inline case makes it visible and
                // swaps in the container from getAdContainer, clearing earlier children first so
                // repeated loads do not stack containers.
                visxAdManager.run {
                    if (isInterstitial) {
                        showModalInterstitial()
                    } else {
                        visibility = View.VISIBLE
                        removeAllViews()
                        addView(getAdContainer())
                    }
                }
            }

            override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdLoadingStarted")
            }

            override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdRequestStarted")
            }

            override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdResponseReceived()")
            }

            override fun onAdResumeApplication() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdResumeApplication()")
            }

            override fun onAdSizeChanged(width: Int, height: Int) {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdSizeChanged")
            }

            override fun onAdViewable() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdViewable()")
            }

            override fun onEffectChange(effect: String) {
                VISXLog.a("VISX_AD_BANNER: onEffectChange() -> effect: $effect")
            }

            override fun onInterstitialClosed() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onInterstitialClosed")
            }

            override fun onInterstitialWillBeClosed() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onInterstitialWillBeClosed")
            }

            override fun onLandingPageClosed() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onLandingPageClosed")
            }

            override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                VISXLog.a("VISX_AD_BANNER: onLandingPageOpened in external browser: $inExternalBrowser")
            }

            override fun onVideoFinished() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onVideoFinished")
            }

            override fun onAdLeftApplication() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdLeftApplication")
            }
            override fun onAdClosed() {
                Log.i("VISX_SDK --->", "VISX_AD_BANNER: onAdClosed")
            }

        }
    }

    /**
     * Same effect as assigning actionTracker directly; it must be called before the view is
     * attached to take effect.
     */
    fun setActionTracker1(actionTracker: VisxCallbacks?) {
        this.actionTracker = actionTracker
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val adSize: AdSize
        // Interstitial views ignore adSizeValue and always use the 320x480 interstitial size.
        if(isInterstitial) {
            adSize = AdSize.INTERSTITIAL_320x480
        } else {
            val sizeValue = adSizeValue
            // width is a var assigned inside the try, so a failure after it is set keeps that
            // width while height falls back to 0.
            var width = 0
            val height: Int
            if (!sizeValue.isNullOrEmpty()) {
                // the size attribute is given as "<width>x<height>"
                val sizes = sizeValue.split("x").dropLastWhile { it.isEmpty() }.toTypedArray()
                height = try {
                    width = Convert.a(sizes[0])
                    Convert.a(sizes[1])
                } catch (e: Exception) {
                    VISXLog.a("VISX_AD_BANNER: exception: $e")
                    0
                }
            } else {
                // A null or empty size string leaves both width and height at 0.
                Log.w("VISX_SDK --->", "VISX_AD_BANNER: AdSize incorrect")
                height = 0
            }
            adSize = AdSize(
                Size(width, height),
                PlacementType.INLINE
            )
        }
        // A new manager is built on every attach. fixedSize is applied in all cases, and the
        // anchor view is looked up here, once the view has a parent.
        bannerManager = VisxAdManager.Builder()
            .context(context)
            .callback(actionTrackerOrDefault())
            .visxAdUnitID(adUnitId)
            .adSize(adSize)
            .fixedSize()
            .anchorView(getAnchorView())
            .build()
    }

    /**
     * Managers are stopped before the superclass detach. The references stay set, so a refresh
     * after detach still reaches the stopped banner manager.
     */
    override fun onDetachedFromWindow() {
        bannerManager?.stop()
        interstitialManager?.stop()
        super.onDetachedFromWindow()
    }

    /**
     * Works only after attach has built bannerManager; before that the null check skips the load.
     */
    fun refresh() {
        bannerManager?.loadAd()
    }

    /**
     * Each call stops and replaces the earlier interstitialManager, so the latest interstitial is
     * the one stopped on detach.
     */
    fun buildInterstitial(auid:String, size: AdSize, color:Int) {
        interstitialManager?.stop()
        // Unlike the banner, this manager gets no anchor view and uses its own logging callbacks
        // instead of actionTracker, so a caller's tracker never sees interstitial events.
        interstitialManager = VisxAdManager.Builder()
            .context(context)
            .callback(object : VisxCallbacks() {

                override fun onEffectChange(effect: String) {
                    Log.i("VISX_AD_INTERSTITIAL:", "onEffectChange() -> effect: $effect")
                }

                override fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, shouldRefresh: Boolean) {
                    VISXLog.a("VISX_AD_INTERSTITIAL:Interstitial onAdLoadingFailed: $message errorCode: $errorCode is final: $shouldRefresh")
                }

                override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdLoadingFinished")
                    // The interstitial is shown as soon as loading finishes, with no further call
                    // needed from the host.
                    visxAdManager.showModalInterstitial()
                }

                override fun onAdLoadingStarted(visxAdManager: VisxAdManager) {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdLoadingStarted")
                }

                override fun onAdClicked() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdClicked")
                }

                override fun onAdClosed() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL: onAdClosed")
                }

                override fun onAdRequestStarted(visxAdManager: VisxAdManager) {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdRequestStarted")
                }

                override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdResponseReceived()")
                }

                override fun onAdResumeApplication() {
                    Log.i("VISX_AD_INTERSTITIAL:", "onAdResumeApplication()")
                }

                override fun onAdSizeChanged(width: Int, height: Int) {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdSizeChanged")
                }

                override fun onAdViewable() {
                    Log.i("VISX_AD_INTERSTITIAL:", "onEffectChange()")
                }

                override fun onInterstitialClosed() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onInterstitialClosed")
                }

                override fun onInterstitialWillBeClosed() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onInterstitialWillBeClosed")
                }

                override fun onLandingPageClosed() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onLandingPageClosed")
                }

                override fun onLandingPageOpened(inExternalBrowser: Boolean) {
                    VISXLog.a("VISX_AD_INTERSTITIAL:Interstitial onLandingPageOpened in external browser: $inExternalBrowser")
                }

                override fun onVideoFinished() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL: onVideoFinished")
                }

                override fun onAdLeftApplication() {
                    Log.i("VISX_SDK --->", "VISX_AD_INTERSTITIAL:Interstitial onAdLeftApplication")
                }
            })
            .visxAdUnitID(auid)
            .adSize(size)
            .interstitial()
            .setInterstitialBackground(color)
            .build()
    }

    /**
     * The overloads differ only in defaults: size falls back to INTERSTITIAL_320x480 and
     * background to Color.WHITE. For example, displayInterstitial(id, Color.BLACK) builds a
     * 320x480 interstitial with a black background.
     */
    fun displayInterstitial(auid:String) {
        buildInterstitial(auid, AdSize.INTERSTITIAL_320x480, Color.WHITE)
    }

    fun displayInterstitial(auid:String, color:Int) {
        buildInterstitial(auid, AdSize.INTERSTITIAL_320x480, color)
    }

    fun displayInterstitial(auid:String, adSize: AdSize, color:Int) {
        buildInterstitial(auid, adSize, color)
    }

    fun displayInterstitial(auid:String, adSize: AdSize) {
        buildInterstitial(auid, adSize, Color.WHITE)
    }

    /**
     * Looks up the anchor only while none is cached and the view is not interstitial. A miss logs
     * a warning and is retried on the next call, while the first hit is kept from then on.
     */
    fun getAnchorView(): View? {
        if (anchorView == null && !isInterstitial) {
            if (AnchorViewUtil.a(this) != null) {
                anchorView = AnchorViewUtil.a(this)
            } else {
                Log.w("VISX_SDK --->", "Understitial effect cannot be applied. There is no AnchorView in the view hierarchy as a parent view")
            }
        }
        return anchorView
    }

    /**
     * Unlike the two-argument constructor, this one and the next do not read the VisxAd
     * attributes, so the fields keep their defaults unless set in code.
     */
    constructor(context: Context?, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {}

    constructor(context: Context?, attributeSet: AttributeSet?, defaultStyle: Int, defaultStyleResource: Int) : super(context, attributeSet, defaultStyle, defaultStyleResource) {}

    companion object
}
