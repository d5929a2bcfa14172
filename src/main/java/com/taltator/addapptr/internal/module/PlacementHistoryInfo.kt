package com.taltator.addapptr.internal.module

import android.graphics.Bitmap

/**
 * Class containing information about past ad placements
 */
class PlacementHistoryInfo(
    /**
     * Name of the ad network used for this placement
     */
    val networkName: String,
    /**
     * Network key used for this placement
     */
    val networkKey: String,
    /**
     * Network time recorded for this placement
     */
    val networkTime: Long,
    /**
     * Optional bitmap snapshot of the ad
     */
    val snapshotBitmap: Bitmap? = null,
    /**
     * Optional additional information about the placement
     */
    val additionalInfo: String? = null
)
