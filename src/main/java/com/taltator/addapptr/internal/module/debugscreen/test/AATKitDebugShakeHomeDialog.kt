/*
 * Builds the first screen of the shake debug tool. It is a full-height sheet with a header, a
 * summary of the debug info, and buttons that each open a narrower dialog for consent, placements
 * or libraries. It also has two switches and a share button. The device-filter switch is persisted
 * through SharedPreferencesHelper. The debug-log switch lives in the companion, so it lasts for
 * the process but not across restarts, and it drives the Logger level. sendDebugInfoToEmail joins
 * every HTML section and the placement snapshot images into one send intent.
 */
package com.taltator.addapptr.internal.module.debugscreen.test

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltator.addapptr.AATKitDebugScreenConfiguration
import com.taltator.addapptr.databinding.AatkitDebugHomeDialogBinding
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper
import com.taltator.addapptr.internal.module.debugscreen.AATKitDebugInfo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class AATKitDebugShakeHomeDialog(
    context: Context,
    configuration: AATKitDebugScreenConfiguration?,
    debugInfoObject: AATKitDebugInfo,
) :
    AATKitDebugShakeBaseDialog(context, configuration, debugInfoObject) {

    /**
     * Stays null until the first onCreate; reading binding before that throws.
     */
    private var _binding: AatkitDebugHomeDialogBinding? = null
    private val binding get() = _binding!!

    // Shared preferences for popup presented value used on HOME SCREEN
    private var filteredRulesPopupPresented: Boolean = false
        get() = SharedPreferencesHelper.read(
            SHARED_PREFERENCES_FILTER_RULES_POPUP_PRESENTED_KEY,
            false
        )
        set(value) {
            // Each read goes straight to shared preferences with false as the default. So the
            // stored value, not this field, is what a newly created dialog shows.
            field = value
            // Each change is written through at once, so it survives closing the dialog and
            // restarting the app.
            SharedPreferencesHelper.write(SHARED_PREFERENCES_FILTER_RULES_POPUP_PRESENTED_KEY, value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (_binding == null) {
            _binding = AatkitDebugHomeDialogBinding.inflate(LayoutInflater.from(context))
        }

        // The initial states are set before the change listeners are attached further down.
        // Restoring them therefore neither rewrites preferences nor changes the log level.
        binding.switchDeviceFilterRules.isChecked = filteredRulesPopupPresented
        binding.switchDebugLog.isChecked = debugLogPopupPresented
        // Runs after the dialog is shown, when the Material bottom sheet container exists. If the
        // container is not found, the sheet keeps its default size.
        setOnShowListener {
            val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            bottomSheet.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The peek height equals the screen height in pixels and the height is MATCH_PARENT,
            // so the sheet opens at full screen height rather than partly collapsed. For example,
            // on a 2400 px tall display the peek is 2400 px.
            BottomSheetBehavior.from(bottomSheet).peekHeight = bottomSheet.resources.displayMetrics.heightPixels
        }
        // Same header logic as the other dialogs: keep one logo block, set its title, and prefer
        // the drawable over the resource id.
        when (configuration?.logoAlignment) {
            AATKitDebugScreenConfiguration.AATKitShakeScreenLogoAlignment.Left -> {
                binding.logoRight.visibility = View.GONE
                binding.logoCenter.visibility = View.GONE
                binding.headerLeft.text = configuration?.title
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

        // Only an explicit false hides the button. A null configuration or a null showConsent
        // leaves it visible.
        if (configuration?.showConsent == false) binding.consentButton.visibility = View.GONE

        setHtmlText(binding.debugDialogMessage, createHomeHtmlInfoObject())

        // Each button opens a new dialog with the same configuration and debug info on top of this
        // one, which stays open underneath.
        binding.consentButton.setOnClickListener {
            // Open dialog with consent info only
            AATKitDebugShakeConsentDialog(context, configuration, debugInfoObject).show()
        }

        binding.placementButton.setOnClickListener {
            // Open dialog with placement info only
            AATKitDebugShakePlacementsDialog(context, configuration, debugInfoObject).show()
        }

        binding.thirdPartiesButton.setOnClickListener {
            // Open dialog with libraries info only
            AATKitDebugShakeLibrariesDialog(context, configuration, debugInfoObject).show()
        }

        binding.shareToEmail.setOnClickListener {
            sendDebugInfoToEmail()
        }

        // Persists through the property setter, which writes to shared preferences.
        binding.switchDeviceFilterRules.setOnCheckedChangeListener { _, isChecked ->
            filteredRulesPopupPresented = isChecked
        }
        // Goes through the companion setter, which also changes the Logger level.
        binding.switchDebugLog.setOnCheckedChangeListener { _, isChecked ->
            debugLogPopupPresented = isChecked
        }

        setContentView(binding.root)
    }

    private fun sendDebugInfoToEmail() {
        // SEND_MULTIPLE allows a list of image URIs in EXTRA_STREAM.
        val emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        emailIntent.setDataAndType(Uri.parse("mailto"), "text/html")
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(configuration?.shareEmail)
        )
        // The send time uses the device's default time zone and a fixed US locale, so the digits
        // do not follow the user's language settings.
        val date = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(Date())
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "AATKit Shake Debug, ${debugInfoObject.advertisingId}, $date"
        )
        // The body sections come in a fixed order: base, home, placements, consent, libraries. The
        // home section is the same one shown in this dialog.
        val html = StringBuilder()
        html.append(createBaseHtmlInfoObject())
        html.append(createHomeHtmlInfoObject())
        html.append(createPlacementsHtmlInfoObject())
        html.append(createConsentHtmlInfoObject())
        html.append(createLibrariesHtmlInfoObject())

        val imageUris = ArrayList<Uri>()
        try {
            // Every history entry of every placement is saved to MediaStore as an image titled
            // networkName_networkTime_networkKey.jpg. For example, a network "Ad" at time 12 with
            // key "k1" gives Ad_12_k1.jpg.
            for (placement in debugInfoObject.placementDebugInfo) {
                placement.placementHistory?.forEach {
                    val path = MediaStore.Images.Media.insertImage(
                        context.contentResolver,
                        it.snapshotBitmap,
                        "${it.networkName}_${it.networkTime}_${it.networkKey}.jpg",
                        null
                    )
                    imageUris.add(Uri.parse(path))
                }
            }
            // Images are attached only if the whole loop finishes. An exception on any image skips
            // every attachment, but the email is still built and sent with its text.
            if (imageUris.isNotEmpty()) {
                emailIntent.putExtra(Intent.EXTRA_STREAM, imageUris)
            }
        } catch (e: Exception) {
            Logger.error(this, "Error adding images to email", e)
            Toast.makeText(context, "Cannot attach creatives screenshots", Toast.LENGTH_SHORT)
                .show()
        }
        // A plain lead line comes first, followed by the joined sections passed through
        // createHtmlFromText.
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Please find all shake debug information below \n " + createHtmlFromText(
                html
            )
        )

        // This fails when, for example, no installed app handles the intent. The user then gets a
        // toast instead of a crash.
        try {
            context.startActivity(emailIntent)
        } catch (e: Exception) {
            Logger.error(this, "Error sending email", e)
            Toast.makeText(context, "Cannot find email client", Toast.LENGTH_SHORT).show()
        }
    }

    internal companion object {
        // Whether the debug log switch is on; changing it also sets the user log level
        var debugLogPopupPresented: Boolean = false
            set(value) {
                // Stores the value first, then sets the Logger level: VERBOSE when on, ASSERT when
                // off.
                field = value
                if (field) {
                    Logger.setUserSetLogLevel(Log.VERBOSE)
                } else {
                    Logger.setUserSetLogLevel(Log.ASSERT)
                }
            }

        // Key used in shared preferences for popup presented value used on HOME SCREEN
        const val SHARED_PREFERENCES_FILTER_RULES_POPUP_PRESENTED_KEY = "aatkit_filter_rules_popup_presented_"
    }
}
