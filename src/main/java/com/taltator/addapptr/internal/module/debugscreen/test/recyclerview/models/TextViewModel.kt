/*
 * Holds a text and a placement debug record as one list item, reporting the placement-with-name
 * view type and its layout id.
 */
package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models

import com.taltator.addapptr.R
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.TypeOfItems

class TextViewModel(
    val text: String,
    val placement: PlacementDebugInfo
) : ItemModel {

    override val viewType = TypeOfItems.TYPE_PLACEMENT_WITH_NAME
    override val layoutId = R.layout.aatkit_item_placement_with_name

}
