/*
 * Shows one placement's debug details as labelled text fields in a bottom sheet dialog. Its setup
 * order matches the history dialog: inflate the binding once, expand the sheet to full height on
 * show, and apply the configured header and logo. It then copies each field of the placement debug
 * info into its text view. The interval row is hidden when the interval is zero. The history
 * button is kept only when a history exists, and on each click it opens a new
 * AATKitDebugShakePlacementCreativeHistoryDialog for the same placement.
 */
package com.taltator.addapptr.internal.module.debugscreen.test

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.databinding.AatkitDebugShakePlacementInfoBinding
import com.taltator.addapptr.internal.module.debugscreen.AATKitDebugInfo
import com.taltator.addapptr.internal.module.debugscreen.PlacementDebugInfo

/**
 * The configuration may be null, in which case no header or logo settings are applied. The
 * placement debug info is read only in onCreate, so the values shown are those at creation time.
 */
internal class AATKitDebugShakePlacementInfoDialog(
    context: Context,
    configuration: AATKitDebugScreenConfiguration?,
    debugInfoObject: AATKitDebugInfo,
    private val placementDebugInfo: PlacementDebugInfo
) :
    AATKitDebugShakeBaseDialog(context, configuration, debugInfoObject) {

    /**
     * The binding getter throws if it is read before onCreate inflates the binding, so all view
     * access stays after that step.
     */
    private var _binding: AatkitDebugShakePlacementInfoBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflating only when null keeps the existing views if onCreate runs again on this dialog.
        if (_binding == null) {
            _binding =
                AatkitDebugShakePlacementInfoBinding.inflate(LayoutInflater.from(context))
        }

        // Runs after the dialog is shown, once the bottom sheet container exists. The MATCH_PARENT
        // height and a peek height equal to the display height (for example 2400 px) make the
        // sheet open fully expanded.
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

        // A null configuration or alignment leaves all logo blocks as the layout declares them.
        // Each named alignment hides the other two blocks and sets title and logo on the remaining
        // one, preferring the drawable over the resource id.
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

        // Name and type are copied as they are, with no handling for empty values here.
        binding.placementNameText.text = placementDebugInfo.placementName
        binding.placementTypeText.text = placementDebugInfo.placementType

        // An interval of zero hides the label, value and divider together so that no blank row
        // remains. Any other value, for example 30, is shown as its decimal text "30".
        if (placementDebugInfo.bannerAutoReloadInterval != 0L) {
            binding.placementIntervalText.text =
                placementDebugInfo.bannerAutoReloadInterval.toString()
        } else {
            binding.placementInterval.visibility = View.GONE
            binding.placementIntervalText.visibility = View.GONE
            binding.placementIntervalDivider.visibility = View.GONE
        }

        // Booleans appear as the text "true" or "false".
        binding.placementAdqualityText.text = placementDebugInfo.isAdQualityActive.toString()
        binding.placementLoadedAdsText.text = placementDebugInfo.loadedAdsNetworkName
        // Made selectable so the network name can be copied from the dialog.
        binding.placementLoadedAdsText.setTextIsSelectable(true)

        binding.placementIsLoadingNewAdText.text = placementDebugInfo.isLoadingNewAd.toString()
        binding.placementLastShownAdText.text = placementDebugInfo.lastShownAdNetworkName
        binding.placementLastShownAdText.setTextIsSelectable(true)

        // A null or empty history hides the button. Otherwise each click builds and shows a new
        // history dialog with the same configuration, debug info and placement, without dismissing
        // this one.
        if (placementDebugInfo.placementHistory == null || placementDebugInfo.placementHistory?.size == 0) {
            binding.buttonCreativesHostory.visibility = View.GONE
        } else {
            binding.buttonCreativesHostory.setOnClickListener {
                AATKitDebugShakePlacementCreativeHistoryDialog(
                    context,
                    configuration,
                    debugInfoObject,
                    placementDebugInfo
                ).show()
            }
        }

        // Called last, so the root is attached with every field already filled.
        setContentView(binding.root)
    }
}
