package com.taltator.addapptr.internal.module

/**
 * Whether the app's ads are directed at children, which networks are told on init and on requests.
 */
object ChildNetworkStopList {
    /**
     * False until the app sets it.
     */
    var isChildDirected = false
}
