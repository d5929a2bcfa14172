package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltator.addapptr.R
import com.taltator.addapptr.internal.module.PlacementHistoryInfo
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.ItemModel
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.PlacementDebugInfoViewModel
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.TextViewModel
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.viewholders.PlacementDebugInfoViewHolder
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.viewholders.TextViewHolder
import java.util.Date

internal class AATKitDebugShakeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Callback to open new dialog when placement name clicked
    var itemClickCallback: (Int) -> Unit = {}

    // Map the view types to layout IDs for easy lookup
    private val viewTypeToLayoutId = mutableMapOf<Int, Int>()

    // List to store the items you want to display
    var items: MutableList<ItemModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflate the layout based on the view type
        return when (TypeOfItems.entries.first { it.toInt == viewType }) {
            TypeOfItems.TYPE_PLACEMENT_WITH_NAME -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.aatkit_item_placement_with_name, parent, false)
                TextViewHolder(view)
            }

            TypeOfItems.TYPE_PLACEMENT_DEBUG_INFO -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.aatkit_item_placement_creative_history, parent, false)
                PlacementDebugInfoViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Return the total number of items
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextViewHolder -> {
                // The holder type comes from the item's view type, so the casts below hold unless
                // an item's view type and class disagree.
                if (this.items[position] is TextViewModel) {
                    val item = this.items[position] as TextViewModel
                    // Bind the item to the TextViewHolder
                    holder.textView.text = item.text
                    // Clickable text view - open new dialog
                    holder.frameLayout.setOnClickListener {
                        // The position is captured at bind time; the callback reads items at that
                        // index when clicked.
                        this.itemClickCallback(position)
                    }
                }
            }

            is PlacementDebugInfoViewHolder -> {
                if (this.items[position] is PlacementDebugInfoViewModel) {
                    val item = this.items[position] as PlacementDebugInfoViewModel
                    // Bind the item to the PlacementDebugInfoViewHolder
                    val placementHistoryInfo: PlacementHistoryInfo = item.placementHistoryInfo
                    holder.banner.setImageBitmap(placementHistoryInfo.snapshotBitmap)
                    holder.networkName.text = placementHistoryInfo.networkName
                    holder.networkKey.text = placementHistoryInfo.networkKey
                    // networkTime is read as epoch milliseconds and shown in the device's default
                    // time zone format.
                    holder.networkTime.text = Date(placementHistoryInfo.networkTime).toString()
                    holder.networkAdditionalInfo.text = placementHistoryInfo.additionalInfo
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Determine the view type of the item at the given position
        // and map the view type to the layout ID
        if (!viewTypeToLayoutId.containsKey(this.items[position].viewType.toInt)) {
            // Add to the map if it's a new view type
            viewTypeToLayoutId[this.items[position].viewType.toInt] =
                this.items[position].layoutId
        }
        return this.items[position].viewType.toInt
    }

    fun setItemList(items: List<ItemModel>, autoNotify: Boolean = true) {
        // Copies the old list before replacing it so the two can be compared index by index.
        val oldList = this.items.toMutableList()
        this.items = items.toMutableList()
        if (autoNotify) {
            // If either list is empty, every row is refreshed at once.
            if (oldList.isNotEmpty() && items.isNotEmpty()) {
                oldList.forEachIndexed { index, oldElement ->
                    if (index < items.size && oldElement != items[index]) {
                        notifyItemChanged(index)
                    } else if (index >= this.items.size) {
                        // With old 5 and new 3, removes 2 rows starting at index 3, then stops the
                        // loop.
                        notifyItemRangeRemoved(index, oldList.size - this.items.size)
                        return
                    }
                }
                // With old 3 and new 5, the 2 rows from index 3 on are inserted.
                if (items.size > oldList.size) notifyItemRangeInserted(oldList.size, items.size - oldList.size)
            } else {
                notifyDataSetChanged()
            }
        }
    }
}
