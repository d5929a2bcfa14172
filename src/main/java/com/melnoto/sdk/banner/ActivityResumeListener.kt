/*
 * Waits for the first activity resume after a banner click, then tells the banner's delegate that
 * the app resumed after the ad. UrlOpener registers it after starting the browser. Only
 * onActivityResumed does any work.
 */
package com.melnoto.sdk.banner

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

internal class ActivityResumeListener(
    private val context : Context,
    private val banner : AbstractBannerView
): Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Unregisters itself at once, so each registration reports a single resume.
        val app = context.applicationContext as? Application

        app?.unregisterActivityLifecycleCallbacks(this)

        banner.mainHandler.post {
            banner.delegate.abstractBannerDidResumeAfterAd(banner.sdkName)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }
}
