package com.taltator.addapptr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltator.addapptr.R;

/**
 * The type Aatkit item placement with name binding.
 */
public final class AatkitItemPlacementWithNameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Frame layout.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The Text view.
     */
    @NonNull
    public final TextView textView;

    private AatkitItemPlacementWithNameBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull FrameLayout frameLayout,
                                               @NonNull TextView textView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate aatkit item placement with name binding.
     *
     * @param inflater the inflater
     * @return the aatkit item placement with name binding
     */
    @NonNull
    public static AatkitItemPlacementWithNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate aatkit item placement with name binding.
     *
     * @param inflater   the inflater
     * @param parent     the parent
     * @param attachToParent the attach to parent
     * @return the aatkit item placement with name binding
     */
    @NonNull
    public static AatkitItemPlacementWithNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.aatkit_item_placement_with_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind aatkit item placement with name binding.
     *
     * @param rootView the root view
     * @return the aatkit item placement with name binding
     */
    @NonNull
    public static AatkitItemPlacementWithNameBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view
        int id;
        // Each lookup stores its id before the null check, so after a break the id names the first
        // child that was not found.
        missingId:
        {
            id = R.id.frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a ConstraintLayout; any other root
            // type throws ClassCastException here.
            return new AatkitItemPlacementWithNameBinding((ConstraintLayout) rootView, frameLayout,
                    textView);
        }
        // Only reached after a break. The resource name, rather than the bare number, goes into
        // the message so the missing view can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
