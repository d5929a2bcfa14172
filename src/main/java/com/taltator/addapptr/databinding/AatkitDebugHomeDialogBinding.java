/*
 * Holds typed references to the sixteen named views of the aatkit_debug_home_dialog layout, whose
 * root is a ScrollView. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated tree to bind, and both routes end in bind. That method looks up each
 * child by id in a fixed order. It stops at the first one it cannot find and reports it by
 * resource name; otherwise it builds an instance through the private constructor. Every field is
 * final, so each reference stays fixed for the life of the instance.
 */
package com.taltator.addapptr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltator.addapptr.R;

public final class AatkitDebugHomeDialogBinding implements ViewBinding {
    /**
     * Root of the bound tree; kept private and exposed only through getRoot, so callers receive it
     * typed as a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * None of the public view fields can be null once an instance exists, because bind refuses to
     * construct one while any lookup came back empty.
     */
    @NonNull
    public final ImageView appLogoCenter;

    @NonNull
    public final ImageView appLogoLeft;

    @NonNull
    public final ImageView appLogoRight;

    @NonNull
    public final Button consentButton;

    @NonNull
    public final TextView debugDialogMessage;

    @NonNull
    public final TextView headerCenter;

    @NonNull
    public final TextView headerLeft;

    @NonNull
    public final TextView headerRight;

    @NonNull
    public final ConstraintLayout logoCenter;

    @NonNull
    public final ConstraintLayout logoLeft;

    @NonNull
    public final ConstraintLayout logoRight;

    @NonNull
    public final Button placementButton;

    @NonNull
    public final Button shareToEmail;

    @NonNull
    public final Switch switchDebugLog;

    @NonNull
    public final Switch switchDeviceFilterRules;

    @NonNull
    public final Button thirdPartiesButton;

    /**
     * Private, so the only way to get an instance is through bind, which passes in views it has
     * already checked; the arguments are stored as given with no further validation.
     */
    private AatkitDebugHomeDialogBinding(@NonNull ScrollView rootView, @NonNull ImageView appLogoCenter,
            @NonNull ImageView appLogoLeft, @NonNull ImageView appLogoRight,
            @NonNull Button consentButton, @NonNull TextView debugDialogMessage,
            @NonNull TextView headerCenter, @NonNull TextView headerLeft,
            @NonNull TextView headerRight, @NonNull ConstraintLayout logoCenter,
            @NonNull ConstraintLayout logoLeft, @NonNull ConstraintLayout logoRight,
            @NonNull Button placementButton, @NonNull Button shareToEmail,
            @NonNull Switch switchDebugLog, @NonNull Switch switchDeviceFilterRules,
            @NonNull Button thirdPartiesButton) {
        this.rootView = rootView;
        this.appLogoCenter = appLogoCenter;
        this.appLogoLeft = appLogoLeft;
        this.appLogoRight = appLogoRight;
        this.consentButton = consentButton;
        this.debugDialogMessage = debugDialogMessage;
        this.headerCenter = headerCenter;
        this.headerLeft = headerLeft;
        this.headerRight = headerRight;
        this.logoCenter = logoCenter;
        this.logoLeft = logoLeft;
        this.logoRight = logoRight;
        this.placementButton = placementButton;
        this.shareToEmail = shareToEmail;
        this.switchDebugLog = switchDebugLog;
        this.switchDeviceFilterRules = switchDeviceFilterRules;
        this.thirdPartiesButton = thirdPartiesButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same view that was handed to bind, so for an instance built by inflate it is
        // the freshly inflated layout root.
        return rootView;
    }

    @NonNull
    public static AatkitDebugHomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from the XML are not resolved
        // against any container and the result stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AatkitDebugHomeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, even when asked, because inflating with attach set to
        // true would return the parent instead of the layout root; the parent only supplies layout
        // parameters, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.aatkit_debug_home_dialog, parent, false);
        // Precondition: attachToParent set to true needs a non-null parent, since addView is
        // called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        // Because the root is added to the parent first, a layout missing a required view still
        // throws after the root is already part of the parent's hierarchy.
        return bind(root);
    }

    @NonNull
    public static AatkitDebugHomeDialogBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that the first missing view can be reported.
        int id;
        // The labeled block gives all failures one exit. Each null result breaks out and skips the
        // constructor call, and control falls through to the exception below with id still holding
        // the lookup that failed.
        missingId: {
            id = R.id.app_logo_center;
            // Lookups run in a fixed order. For example, if app_logo_center and app_logo_left are
            // found but app_logo_right is not, the break happens with id equal to
            // R.id.app_logo_right, and that name is reported even if later views are also absent.
            ImageView appLogoCenter = ViewBindings.findChildViewById(rootView, id);
            if (appLogoCenter == null) {
                break missingId;
            }

            id = R.id.app_logo_left;
            ImageView appLogoLeft = ViewBindings.findChildViewById(rootView, id);
            if (appLogoLeft == null) {
                break missingId;
            }

            id = R.id.app_logo_right;
            ImageView appLogoRight = ViewBindings.findChildViewById(rootView, id);
            if (appLogoRight == null) {
                break missingId;
            }

            id = R.id.consent_button;
            Button consentButton = ViewBindings.findChildViewById(rootView, id);
            if (consentButton == null) {
                break missingId;
            }

            id = R.id.debugDialogMessage;
            TextView debugDialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (debugDialogMessage == null) {
                break missingId;
            }

            id = R.id.header_center;
            TextView headerCenter = ViewBindings.findChildViewById(rootView, id);
            if (headerCenter == null) {
                break missingId;
            }

            id = R.id.header_left;
            TextView headerLeft = ViewBindings.findChildViewById(rootView, id);
            if (headerLeft == null) {
                break missingId;
            }

            id = R.id.header_right;
            TextView headerRight = ViewBindings.findChildViewById(rootView, id);
            if (headerRight == null) {
                break missingId;
            }

            id = R.id.logo_center;
            ConstraintLayout logoCenter = ViewBindings.findChildViewById(rootView, id);
            if (logoCenter == null) {
                break missingId;
            }

            id = R.id.logo_left;
            ConstraintLayout logoLeft = ViewBindings.findChildViewById(rootView, id);
            if (logoLeft == null) {
                break missingId;
            }

            id = R.id.logo_right;
            ConstraintLayout logoRight = ViewBindings.findChildViewById(rootView, id);
            if (logoRight == null) {
                break missingId;
            }

            id = R.id.placement_button;
            Button placementButton = ViewBindings.findChildViewById(rootView, id);
            if (placementButton == null) {
                break missingId;
            }

            id = R.id.shareToEmail;
            Button shareToEmail = ViewBindings.findChildViewById(rootView, id);
            if (shareToEmail == null) {
                break missingId;
            }

            id = R.id.switch_debug_log;
            Switch switchDebugLog = ViewBindings.findChildViewById(rootView, id);
            if (switchDebugLog == null) {
                break missingId;
            }

            id = R.id.switch_device_filter_rules;
            Switch switchDeviceFilterRules = ViewBindings.findChildViewById(rootView, id);
            if (switchDeviceFilterRules == null) {
                break missingId;
            }

            id = R.id.third_parties_button;
            Button thirdPartiesButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdPartiesButton == null) {
                break missingId;
            }

            // The cast assumes the bound view is a ScrollView; any other root type ends in a
            // ClassCastException rather than the missing-view error.
            return new AatkitDebugHomeDialogBinding((ScrollView) rootView, appLogoCenter,
                    appLogoLeft, appLogoRight, consentButton, debugDialogMessage, headerCenter,
                    headerLeft, headerRight, logoCenter, logoLeft, logoRight, placementButton,
                    shareToEmail, switchDebugLog, switchDeviceFilterRules, thirdPartiesButton);
        }
        // Turns the numeric id into its full package:type/entry resource name, so the message says
        // which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // This NullPointerException marks a layout that lacks a required view; it reaches callers
        // of bind and of both inflate methods.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
