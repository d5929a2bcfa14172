/*
 * Keeps the views of one placement history row, found by id in the item view at construction; the
 * layout must contain all five ids, or construction fails.
 */
package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltator.addapptr.R

class PlacementDebugInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val networkName: TextView = itemView.findViewById(R.id.placement_name_text)
    val networkKey: TextView = itemView.findViewById(R.id.network_key_text)
    val networkTime: TextView = itemView.findViewById(R.id.network_time_text)
    val networkAdditionalInfo: TextView = itemView.findViewById(R.id.network_creative_text)
    val banner: ImageView = itemView.findViewById(R.id.bitmap)
}
