package com.melnoto.sdk.timer

import android.webkit.WebView
import com.iab.omid.library.addapptr.adsession.AdSession

/** Makes the measurement session of a creative's WebView. */
object OmidSessionFactory {
    /**
     * The WebView, which may be null, is registered as it is given.
     */
    fun createSession(webView: WebView?): AdSession = AdSession().apply { registerAdView(webView) }
}
