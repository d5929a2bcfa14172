/*
 * Shows the consent part of the debug information in its own sheet, which the home dialog's
 * consent button opens. onCreate inflates the layout once and fits the header to the configured
 * logo alignment. It then fills the message view with the inherited consent section, expands the
 * sheet and only then sets the inflated root as content. The configuration and debug info are held
 * by the base dialog; this class only reads them.
 */
package com.taltator.addapptr.internal.module.debugscreen.test

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.databinding.AatkitDebugShakeDialogBinding
import com.taltator.addapptr.internal.module.debugscreen.AATKitDebugInfo

internal class AATKitDebugShakeConsentDialog(context: Context, configuration: AATKitDebugScreenConfiguration?, debugInfoObject: AATKitDebugInfo) :
    AATKitDebugShakeBaseDialog(context, configuration, debugInfoObject) {

    /**
     * Stays null until the first onCreate. The binding getter below throws if it is read earlier,
     * so views may only be touched from onCreate on.
     */
    private var _binding: AatkitDebugShakeDialogBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating only when unset means a repeated onCreate reuses the same view tree instead of
        // building a second one.
        if (_binding == null) {
            _binding = AatkitDebugShakeDialogBinding.inflate(LayoutInflater.from(context))
        }

        // Only the chosen logo block stays visible, and only its header and logo are filled. A
        // null configuration or null alignment falls to the empty else branch, so all three blocks
        // stay shown with no title or logo set.
        when (configuration?.logoAlignment) {
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Left -> {
                binding.logoRight.visibility = View.GONE
                binding.logoCenter.visibility = View.GONE
                binding.headerLeft.text = configuration?.title
                // A drawable takes precedence over a resource id. With neither set, the logo view
                // keeps whatever the layout gives it.
                if (configuration?.appLogoDrawable != null) {
                    binding.appLogoLeft.setImageDrawable(configuration?.appLogoDrawable)
                } else if (configuration?.appLogoFromResources != null) {
                    binding.appLogoLeft.setImageResource(configuration?.appLogoFromResources!!)
                }
            }
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Center -> {
                binding.logoRight.visibility = View.GONE
                binding.logoLeft.visibility = View.GONE
                binding.headerCenter.text = configuration?.title
                if (configuration?.appLogoDrawable != null) {
                    binding.appLogoCenter.setImageDrawable(configuration?.appLogoDrawable)
                } else if (configuration?.appLogoFromResources != null) {
                    binding.appLogoCenter.setImageResource(configuration?.appLogoFromResources!!)
                }
            }
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Right -> {
                binding.logoCenter.visibility = View.GONE
                binding.logoLeft.visibility = View.GONE
                binding.headerRight.text = configuration?.title
                if (configuration?.appLogoDrawable != null) {
                    binding.appLogoRight.setImageDrawable(configuration?.appLogoDrawable)
                } else if (configuration?.appLogoFromResources != null) {
                    binding.appLogoRight.setImageResource(configuration?.appLogoFromResources!!)
                }
            }
            else -> {}
        }

        // The message shows only the consent section built by createConsentHtmlInfoObject, not the
        // full report.
        setHtmlText(binding.debugDialogMessage, createConsentHtmlInfoObject())

        // Opens the sheet at full height instead of its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Done last, after every view reached through binding has been configured.
        setContentView(binding.root)
    }
}
