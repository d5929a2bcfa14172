/*
 * Shows a debug dialog that lists entries built from one placement's debug info in a vertical
 * RecyclerView. onCreate does the whole setup in order. It inflates the view binding once and
 * registers a show listener that opens the bottom sheet at full screen height. It then applies the
 * optional header title and logo from the configuration, fills the adapter from
 * createPlacementFromPlacementDebugInfo and sets the content view. The placement info dialog below
 * opens it from its history button.
 */
package com.taltator.addapptr.internal.module.debugscreen.test

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.databinding.AatkitDebugShakeDialogWithRecyclerViewBinding
import com.taltator.addapptr.internal.module.debugscreen.AATKitDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.AATKitDebugShakeAdapter
import com.taltator.addapptr.internal.module.debugscreen.test.recyclerview.models.TextViewModel

/**
 * The placement debug info is the only data the list is built from. The configuration may be null,
 * in which case no header or logo settings are applied.
 */
internal class AATKitDebugShakePlacementCreativeHistoryDialog(
    context: Context,
    configuration: AATKitDebugScreenConfiguration?,
    debugInfoObject: AATKitDebugInfo,
    private val placementDebugInfo: PlacementDebugInfo
) :
    AATKitDebugShakeBaseDialog(context, configuration, debugInfoObject) {

    /**
     * Holds the inflated views. The binding getter below throws if it is read before onCreate has
     * inflated it, so every view access must come after the inflate step.
     */
    private var _binding: AatkitDebugShakeDialogWithRecyclerViewBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates only once, so a repeated onCreate on the same dialog reuses the existing views
        // instead of replacing them.
        if (_binding == null) {
            _binding = AatkitDebugShakeDialogWithRecyclerViewBinding.inflate(
                LayoutInflater.from(
                    context
                )
            )
        }

        // Deferred to show time because the bottom sheet container is only found once the content
        // is attached. A MATCH_PARENT height plus a peek height equal to the display height (for
        // example 2400 px on a 2400 px tall screen) makes the sheet open fully expanded rather
        // than partly.
        setOnShowListener {
            val bottomSheet =
                findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.layoutParams?.height = FrameLayout.LayoutParams.MATCH_PARENT
                val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> =
                    BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.peekHeight = bottomSheet.resources.displayMetrics.heightPixels
            }
        }

        // A null configuration or null alignment falls to the else branch, which leaves all three
        // logo blocks as the layout declares them. Each named alignment hides the other two blocks
        // and sets the title and logo on the remaining one. A drawable wins over a resource id,
        // and with neither the image keeps its layout default.
        when (configuration?.logoAlignment) {
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Center -> {
                binding.logoLeft.visibility = View.GONE
                binding.logoRight.visibility = View.GONE

                binding.headerCenter.text = configuration.title

                if (configuration.appLogoDrawable != null) {
                    binding.appLogoCenter.setImageDrawable(configuration.appLogoDrawable)
                } else if (configuration.appLogoFromResources != null) {
                    binding.appLogoCenter.setImageResource(
                        configuration.appLogoFromResources!!
                    )
                }
            }
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Left -> {
                binding.logoCenter.visibility = View.GONE
                binding.logoRight.visibility = View.GONE

                binding.headerLeft.text = configuration.title

                if (configuration.appLogoDrawable != null) {
                    binding.appLogoLeft.setImageDrawable(configuration.appLogoDrawable)
                } else if (configuration.appLogoFromResources != null) {
                    binding.appLogoLeft.setImageResource(
                        configuration.appLogoFromResources!!
                    )
                }
            }
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Right -> {
                binding.logoCenter.visibility = View.GONE
                binding.logoLeft.visibility = View.GONE

                binding.headerRight.text = configuration.title

                if (configuration.appLogoDrawable != null) {
                    binding.appLogoRight.setImageDrawable(configuration.appLogoDrawable)
                } else if (configuration.appLogoFromResources != null) {
                    binding.appLogoRight.setImageResource(
                        configuration.appLogoFromResources!!
                    )
                }
            }
            else -> {
                // do nothing, skip
            }
        }

        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager

        val aatKitDebugShakeAdapter = AATKitDebugShakeAdapter()

        // The -1 guard keeps a missing position from being used as an index into the adapter's
        // items.
        aatKitDebugShakeAdapter.itemClickCallback = { index ->
            if (index != -1) {
                val isTextView = aatKitDebugShakeAdapter.items[index] is TextViewModel
            }
        }
        // The item list is filled before the adapter is attached to the RecyclerView.
        aatKitDebugShakeAdapter.setItemList(
            createPlacementFromPlacementDebugInfo(
                placementDebugInfo
            )
        )

        binding.recyclerView.adapter = aatKitDebugShakeAdapter

        // Called last, so the root is attached with the header, logo and list settings already
        // applied.
        setContentView(binding.root)
    }
}
