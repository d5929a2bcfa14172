/*
 * Binds the ten named views of the aatkit_debug_shake_dialog layout, rooted at a LinearLayout, to
 * final fields. It follows the same flow as the home dialog binding: both inflate methods end in
 * bind, which checks each child id in order. Bind then throws with the resource name of the first
 * view it cannot find, or otherwise calls the private constructor.
 */
package com.taltator.addapptr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltator.addapptr.R;

public final class AatkitDebugShakeDialogBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * None of the public view fields can be null, since bind only constructs an instance after
     * every lookup succeeds.
     */
    @NonNull
    public final ImageView appLogoCenter;

    @NonNull
    public final ImageView appLogoLeft;

    @NonNull
    public final ImageView appLogoRight;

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

    /**
     * Reachable only from bind; it stores its already checked arguments without validating them
     * again.
     */
    private AatkitDebugShakeDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView appLogoCenter, @NonNull ImageView appLogoLeft,
            @NonNull ImageView appLogoRight, @NonNull TextView debugDialogMessage,
            @NonNull TextView headerCenter, @NonNull TextView headerLeft,
            @NonNull TextView headerRight, @NonNull ConstraintLayout logoCenter,
            @NonNull ConstraintLayout logoLeft, @NonNull ConstraintLayout logoRight) {
        this.rootView = rootView;
        this.appLogoCenter = appLogoCenter;
        this.appLogoLeft = appLogoLeft;
        this.appLogoRight = appLogoRight;
        this.debugDialogMessage = debugDialogMessage;
        this.headerCenter = headerCenter;
        this.headerLeft = headerLeft;
        this.headerRight = headerRight;
        this.logoCenter = logoCenter;
        this.logoLeft = logoLeft;
        this.logoRight = logoRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AatkitDebugShakeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the root's XML layout parameters are
        // therefore not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AatkitDebugShakeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is the layout root that bind
        // expects; passing true would return the parent instead.
        View root = inflater.inflate(R.layout.aatkit_debug_shake_dialog, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AatkitDebugShakeDialogBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that the first missing view can be reported.
        int id;
        // Any break out of this block skips the return and falls through to the throw, with id
        // left at the lookup that failed.
        missingId: {
            id = R.id.app_logo_center;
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

            // For example, if the three logo images are found but debugDialogMessage is not, the
            // block exits here and the error names R.id.debugDialogMessage; the later lookups are
            // never attempted.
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

            // The cast requires the bound view to be a LinearLayout; a different root type fails
            // with a ClassCastException instead of the missing-view message.
            return new AatkitDebugShakeDialogBinding((LinearLayout) rootView, appLogoCenter,
                    appLogoLeft, appLogoRight, debugDialogMessage, headerCenter, headerLeft,
                    headerRight, logoCenter, logoLeft, logoRight);
        }
        // getResourceName yields the full package:type/entry form, which makes the missing view
        // identifiable in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
