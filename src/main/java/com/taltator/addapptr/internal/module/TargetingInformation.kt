package com.taltator.addapptr.internal.module

import com.taltator.addapptr.AATKitUserTargeting

/**
 * What an adapter may send its network for one load: keywords, the user, and the content URLs.
 */
class TargetingInformation(
    val keywordTargetingMap: Map<String, List<String>>?,
    val userTargeting: AATKitUserTargeting?,
    val contentTargetingUrl: String?,
    val multiContentTargetingUrls: List<String>?
)
