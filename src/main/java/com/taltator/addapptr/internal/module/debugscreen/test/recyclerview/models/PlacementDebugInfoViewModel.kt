/*
 * Holds a text and a placement history record as one debug-screen list item.
 */
package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models

import com.taltator.addapptr.R
import com.taltator.addapptr.internal.module.PlacementHistoryInfo
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.TypeOfItems

class PlacementDebugInfoViewModel(
    val text: String,
    val placementHistoryInfo: PlacementHistoryInfo,
) : ItemModel {

    /**
     * Both values are constants, so every instance reports the same view type and layout.
     */
    override val viewType = TypeOfItems.TYPE_PLACEMENT_DEBUG_INFO
    override val layoutId = R.layout.aatkit_item_placement_creative_history

}
