/*
 * Turns a failure from the creative renderer into a delegate call posted on the banner's main
 * handler; a success reports nothing.
 */
package com.melnoto.sdk.banner

import com.melnoto.sdk.mraid.RenderCallback

internal class RenderListener(val banner: AbstractBannerView) : RenderCallback {
    override fun onRenderSucceeded() {
        // The banner ad displayed successfully!
    }

    override fun onRenderFailed() {
        banner.mainHandler.post {
            banner.delegate.abstractBannerDidFailToRender("Failed to render the ad", banner.sdkName)
        }
    }
}
