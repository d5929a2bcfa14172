/*
 * Shows a full-height sheet that lists placements and opens a detail dialog for a tapped one.
 * onCreate inflates the view binding once and registers a show listener that stretches the bottom
 * sheet container. It then fills the header according to the configuration's logo alignment and
 * attaches a vertical list backed by AATKitDebugShakeAdapter. Items come from
 * createPlacementsList(), and tapping a text row builds an AATKitDebugShakePlacementInfoDialog
 * with the same configuration, the same debug info and that row's placement.
 */
package com.taltator.addapptr.internal.module.debugscreen.test

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.databinding.AatkitDebugShakeDialogWithRecyclerViewBinding
import com.taltator.addapptr.internal.module.debugscreen.AATKitDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.AATKitDebugShakeAdapter
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.TextViewModel

internal class AATKitDebugShakePlacementsDialog(
    context: Context,
    configuration: AATKitDebugScreenConfiguration?,
    debugInfoObject: AATKitDebugInfo
) :
    AATKitDebugShakeBaseDialog(
        context = context,
        configuration = configuration,
        debugInfoObject = debugInfoObject
    ) {

    private var _binding: AatkitDebugShakeDialogWithRecyclerViewBinding? = null
    /**
     * Throws if read before onCreate has inflated the binding, so every view access must come
     * after that step.
     */
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps an existing binding, so a repeated onCreate reuses the same views instead of
        // inflating new ones.
        if (this._binding == null) {
            this._binding =
                AatkitDebugShakeDialogWithRecyclerViewBinding.inflate(
                    LayoutInflater.from(
                        context
                    )
                )
        }

        // Runs each time the dialog is shown, and the null-safe calls skip a missing container.
        this.setOnShowListener {
            val bottomSheet =
                findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                it.layoutParams?.let {
                    it.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // A peek height of the full screen height makes the sheet open fully expanded
                // instead of at a partial peek.
                behavior.peekHeight = bottomSheet.resources.displayMetrics.heightPixels
            }
        }

        //Set up the UI of the DebugScreen
        when (this.configuration?.logoAlignment) {
            // Each alignment branch hides the other two logo groups, puts the title in its own
            // header, and uses appLogoDrawable over appLogoFromResources when both are set.
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Left -> {
                binding.logoRight.visibility = View.GONE
                binding.logoCenter.visibility = View.GONE

                binding.headerLeft.text = configuration?.title

                if (this.configuration?.appLogoDrawable != null) {
                    binding.appLogoLeft.setImageDrawable(this.configuration?.appLogoDrawable)
                } else if (this.configuration?.appLogoFromResources != null) {
                    binding.appLogoLeft.setImageResource(this.configuration?.appLogoFromResources!!)
                }
            }

            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Center -> {
                binding.logoRight.visibility = View.GONE
                binding.logoLeft.visibility = View.GONE

                binding.headerCenter.text = configuration?.title

                if (this.configuration?.appLogoDrawable != null) {
                    binding.appLogoCenter.setImageDrawable(this.configuration?.appLogoDrawable)
                } else if (this.configuration?.appLogoFromResources != null) {
                    binding.appLogoCenter.setImageResource(this.configuration?.appLogoFromResources!!)
                }
            }

            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Right -> {
                binding.logoCenter.visibility = View.GONE
                binding.logoLeft.visibility = View.GONE

                binding.headerRight.text = configuration?.title

                if (this.configuration?.appLogoDrawable != null) {
                    binding.appLogoRight.setImageDrawable(this.configuration?.appLogoDrawable)
                } else if (this.configuration?.appLogoFromResources != null) {
                    binding.appLogoRight.setImageResource(this.configuration?.appLogoFromResources!!)
                }
            }

            // With no configuration or no alignment, all three logo groups stay visible and no
            // title or logo is set.
            null -> {
            }
        }

        //Setup up the RecyclerView
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager

        val adapter = AATKitDebugShakeAdapter().apply {
            // The position comes from the bound row, and RecyclerView.NO_POSITION is skipped so
            // items is never indexed with it.
            this.itemClickCallback = { position ->
                if (position != RecyclerView.NO_POSITION) {
                    val currentItem = this.items[position]
                    // Only TextViewModel rows open a detail dialog, and taps on other item kinds
                    // do nothing.
                    if (currentItem is TextViewModel) {
                        AATKitDebugShakePlacementInfoDialog(
                            context = context,
                            configuration = this@AATKitDebugShakePlacementsDialog.configuration,
                            debugInfoObject = debugInfoObject,
                            placementDebugInfo = currentItem.placement
                        ).show()
                    }
                }
            }
            // The adapter starts with an empty list, so setItemList takes its notifyDataSetChanged
            // branch here.
            this.setItemList(createPlacementsList())
        }
        binding.recyclerView.adapter = adapter

        // Content is set only after the header and the list are configured, using the root of the
        // same binding.
        this.setContentView(binding.root)
    }
}
