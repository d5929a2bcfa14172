/*
 * Integer view-type codes that the adapter matches in onCreateViewHolder.
 */
package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview

enum class TypeOfItems(internal val toInt: Int) {
    TYPE_PLACEMENT_WITH_NAME(0),
    TYPE_PLACEMENT_DEBUG_INFO(1);
}
