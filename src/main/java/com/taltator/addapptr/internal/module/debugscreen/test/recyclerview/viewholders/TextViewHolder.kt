/*
 * Keeps the text view and frame layout of one named-placement row, looked up once by id when the
 * holder is constructed.
 */
package com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltator.addapptr.R

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.text_view)
    val frameLayout: FrameLayout = itemView.findViewById(R.id.frame_layout)
}
