/*
 * Describes a serializable list item by its view type and its layout resource id.
 */
package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models

import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.TypeOfItems
import java.io.Serializable

interface ItemModel : Serializable {
    val viewType: TypeOfItems
    val layoutId: Int
}
