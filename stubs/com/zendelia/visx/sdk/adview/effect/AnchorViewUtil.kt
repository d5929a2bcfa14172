/*
 * Stand-in for the VISX SDK (an ad network's, which is not here), with only the members VisxAd calls:
 * a manager asks the ad server stand-in whether its ad unit has an ad, through adserver.NetworkFill,
 * and answers its callbacks; its ad is a plain container of the ad size, one solid colour with
 * "VISX" on it.
 */
package com.zendelia.visx.sdk.adview.effect

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView

object AnchorViewUtil {
    /** The nearest scrolling ancestor of the view, which effects anchor to, or null. */
    @JvmStatic
    fun a(view: View): ViewGroup? {
        var parent = view.parent
        while (parent is ViewGroup) {
            if (parent is ScrollView || parent is AbsListView || parent.javaClass.name == "androidx.recyclerview.widget.RecyclerView") return parent
            parent = parent.parent
        }
        return null
    }
}
