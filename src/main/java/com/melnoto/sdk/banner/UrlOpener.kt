/*
 * Opens a creative's click URL with an ACTION_VIEW intent. Once the activity has started, it tells
 * the banner's delegate about the click and the pause. It also registers the banner's
 * ActivityResumeListener, so the later return to the app is reported as a resume.
 */
package com.melnoto.sdk.banner

import android.util.Log
import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.melnoto.sdk.timer.Logger
import com.melnoto.sdk.mraid.UrlHandler

internal class UrlOpener(
    private val context: Context,
    private val banner: AbstractBannerView
) : UrlHandler {

    override fun openUrl(url: String?) {
        try {
            // Strings that URLUtil rejects, including null, are only logged, and no delegate call
            // is made.
            if (URLUtil.isValidUrl(url)) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Outside an activity (a banner built with the application context) the browser
                // needs a task of its own.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                context.startActivity(intent)
                (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(banner.lifecycleListener)

                // Click and then pause are posted, in that order, only after startActivity has
                // returned. An ActivityNotFoundException skips both calls and the registration.
                banner.mainHandler.post {
                    banner.delegate.abstractBannerDidClick(banner.sdkName)
                    banner.delegate.abstractBannerDidPauseForAd(banner.sdkName)
                }
            } else {
                if (Logger.isLoggable(Log.ERROR)) {
                    Logger.log(Log.ERROR, Logger.formatMessage(banner.logger, "Failed to open url: $url"))
                }
            }
        } catch (e: ActivityNotFoundException) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(banner.logger, "Failed to open url: $url"))
            }
        }
    }

}
