/*
 * Ties the ten named views of the aatkit_debug_shake_dialog_with_recycler_view layout, under a
 * LinearLayout root, to final fields. Both inflate methods inflate the layout detached and hand
 * its root to bind. Bind resolves each id in a fixed order and either throws naming the first
 * absent view or passes all of them to the private constructor. The view set matches the plain
 * shake dialog binding, except that debugDialogMessage is absent and recyclerView is added.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltator.addapptr.R;

public final class AatkitDebugShakeDialogWithRecyclerViewBinding implements ViewBinding {
    /**
     * Root of the layout, exposed only through getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView appLogoCenter;

    @NonNull
    public final ImageView appLogoLeft;

    @NonNull
    public final ImageView appLogoRight;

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
     * The list view is bound like any other child; this binding sets no adapter or layout manager
     * on it, so that is left to code using the binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Only bind calls this, after confirming every view is non-null, so the fields are stored
     * directly.
     */
    private AatkitDebugShakeDialogWithRecyclerViewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView appLogoCenter, @NonNull ImageView appLogoLeft,
            @NonNull ImageView appLogoRight, @NonNull TextView headerCenter,
            @NonNull TextView headerLeft, @NonNull TextView headerRight,
            @NonNull ConstraintLayout logoCenter, @NonNull ConstraintLayout logoLeft,
            @NonNull ConstraintLayout logoRight, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.appLogoCenter = appLogoCenter;
        this.appLogoLeft = appLogoLeft;
        this.appLogoRight = appLogoRight;
        this.headerCenter = headerCenter;
        this.headerLeft = headerLeft;
        this.headerRight = headerRight;
        this.logoCenter = logoCenter;
        this.logoLeft = logoLeft;
        this.logoRight = logoRight;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AatkitDebugShakeDialogWithRecyclerViewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the result is a detached root whose XML layout
        // parameters are not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AatkitDebugShakeDialogWithRecyclerViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root rather than the parent; the
        // parent, if any, only shapes the layout parameters.
        View root = inflater.inflate(R.layout.aatkit_debug_shake_dialog_with_recycler_view, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AatkitDebugShakeDialogWithRecyclerViewBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that the first missing view can be reported.
        int id;
        // A break from any lookup below skips the return and lands on the throw, with id still
        // naming the view that was not found.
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

            // recycler_view is checked last, so if it alone is missing, all nine earlier lookups
            // succeed first and the error then names R.id.recycler_view.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast assumes the bound view is a LinearLayout; any other root type throws
            // ClassCastException instead of the missing-view error.
            return new AatkitDebugShakeDialogWithRecyclerViewBinding((LinearLayout) rootView,
                    appLogoCenter, appLogoLeft, appLogoRight, headerCenter, headerLeft,
                    headerRight, logoCenter, logoLeft, logoRight, recyclerView);
        }
        // Converts the failed numeric id into its package:type/entry name so the exception message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception reaches callers of bind and of both inflate methods, since inflate does no
        // catching of its own.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
