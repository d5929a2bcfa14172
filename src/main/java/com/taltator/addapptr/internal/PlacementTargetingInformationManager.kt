package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.module.GlobalTargetingInformation
import com.taltator.addapptr.internal.module.TargetingInformation

/**
 * The targeting a placement's loads send each network: the app's user targeting.
 */
open class PlacementTargetingInformationManager(private val placement: Any?) {
    open fun getSpecificTargetingInformation(network: AdNetwork): TargetingInformation? =
        GlobalTargetingInformation.getUserTargeting()?.let { TargetingInformation(null, it, null, null) }
}
