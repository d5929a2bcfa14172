/*
 * Connects the views of the aatkit_item_placement_creative_history layout to typed fields, in the
 * same way as the placement info binding but with a ConstraintLayout root. inflate builds the tree
 * and hands it to bind. bind resolves all 18 child views by id in a fixed order and either passes
 * them to the private constructor or throws naming the first id not found. Every field is final
 * and set once, so an instance stays tied to the tree it was built from.
 */
package com.taltator.addapptr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltator.addapptr.R;

public final class AatkitItemPlacementCreativeHistoryBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the passed view to ConstraintLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bitmap;

  /**
   * dividerEnd and the four placement divider fields are typed as plain View, so any View subclass
   * under those ids satisfies bind.
   */
  @NonNull
  public final View dividerEnd;

  @NonNull
  public final TextView networkAdditionalInfo;

  /**
   * One of four Barrier fields: three network ones plus placementBarrier. bind requires each of
   * them, so deleting one from the layout without deleting its lookup makes bind throw.
   */
  @NonNull
  public final Barrier networkCreativeBarrier;

  @NonNull
  public final TextView networkCreativeText;

  @NonNull
  public final TextView networkKey;

  @NonNull
  public final Barrier networkKeyBarrier;

  @NonNull
  public final TextView networkKeyText;

  @NonNull
  public final TextView networkTime;

  @NonNull
  public final Barrier networkTimeBarrier;

  @NonNull
  public final TextView networkTimeText;

  @NonNull
  public final View placementAdqualityDivider;

  @NonNull
  public final Barrier placementBarrier;

  @NonNull
  public final View placementIntervalDivider;

  @NonNull
  public final TextView placementName;

  @NonNull
  public final View placementNameDivider;

  @NonNull
  public final TextView placementNameText;

  @NonNull
  public final View placementTypeDivider;

  /**
   * Private, so instances come only from bind. The parameter order must match the single call in
   * bind, because many parameters share TextView or View and a swap would still compile.
   */
  private AatkitItemPlacementCreativeHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bitmap, @NonNull View dividerEnd, @NonNull TextView networkAdditionalInfo,
      @NonNull Barrier networkCreativeBarrier, @NonNull TextView networkCreativeText,
      @NonNull TextView networkKey, @NonNull Barrier networkKeyBarrier,
      @NonNull TextView networkKeyText, @NonNull TextView networkTime,
      @NonNull Barrier networkTimeBarrier, @NonNull TextView networkTimeText,
      @NonNull View placementAdqualityDivider, @NonNull Barrier placementBarrier,
      @NonNull View placementIntervalDivider, @NonNull TextView placementName,
      @NonNull View placementNameDivider, @NonNull TextView placementNameText,
      @NonNull View placementTypeDivider) {
    this.rootView = rootView;
    this.bitmap = bitmap;
    this.dividerEnd = dividerEnd;
    this.networkAdditionalInfo = networkAdditionalInfo;
    this.networkCreativeBarrier = networkCreativeBarrier;
    this.networkCreativeText = networkCreativeText;
    this.networkKey = networkKey;
    this.networkKeyBarrier = networkKeyBarrier;
    this.networkKeyText = networkKeyText;
    this.networkTime = networkTime;
    this.networkTimeBarrier = networkTimeBarrier;
    this.networkTimeText = networkTimeText;
    this.placementAdqualityDivider = placementAdqualityDivider;
    this.placementBarrier = placementBarrier;
    this.placementIntervalDivider = placementIntervalDivider;
    this.placementName = placementName;
    this.placementNameDivider = placementNameDivider;
    this.placementNameText = placementNameText;
    this.placementTypeDivider = placementTypeDivider;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached form: passes a null parent and false, so no addView happens.
   */
  @NonNull
  public static AatkitItemPlacementCreativeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AatkitItemPlacementCreativeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view manually when asked. A null parent with
    // attachToParent true throws NullPointerException at addView, and if bind then fails, the view
    // has already been added.
    View root = inflater.inflate(R.layout.aatkit_item_placement_creative_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree with these ids and a ConstraintLayout root, not only one produced by
   * inflate.
   */
  @NonNull
  public static AatkitItemPlacementCreativeHistoryBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id kept in "id".
    int id;
    missingId: {
      // Lookups stop at the first null, so if both bitmap and network_key are missing, the message
      // names only bitmap. A view of another class under an id fails the implicit cast with
      // ClassCastException instead.
      id = R.id.bitmap;
      ImageView bitmap = ViewBindings.findChildViewById(rootView, id);
      if (bitmap == null) {
        break missingId;
      }

      id = R.id.divider_end;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.network_additional_info;
      TextView networkAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (networkAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.network_creative_barrier;
      Barrier networkCreativeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (networkCreativeBarrier == null) {
        break missingId;
      }

      id = R.id.network_creative_text;
      TextView networkCreativeText = ViewBindings.findChildViewById(rootView, id);
      if (networkCreativeText == null) {
        break missingId;
      }

      id = R.id.network_key;
      TextView networkKey = ViewBindings.findChildViewById(rootView, id);
      if (networkKey == null) {
        break missingId;
      }

      id = R.id.network_key_barrier;
      Barrier networkKeyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (networkKeyBarrier == null) {
        break missingId;
      }

      id = R.id.network_key_text;
      TextView networkKeyText = ViewBindings.findChildViewById(rootView, id);
      if (networkKeyText == null) {
        break missingId;
      }

      id = R.id.network_time;
      TextView networkTime = ViewBindings.findChildViewById(rootView, id);
      if (networkTime == null) {
        break missingId;
      }

      id = R.id.network_time_barrier;
      Barrier networkTimeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (networkTimeBarrier == null) {
        break missingId;
      }

      id = R.id.network_time_text;
      TextView networkTimeText = ViewBindings.findChildViewById(rootView, id);
      if (networkTimeText == null) {
        break missingId;
      }

      id = R.id.placement_adquality_divider;
      View placementAdqualityDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementAdqualityDivider == null) {
        break missingId;
      }

      id = R.id.placement_barrier;
      Barrier placementBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementBarrier == null) {
        break missingId;
      }

      id = R.id.placement_interval_divider;
      View placementIntervalDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementIntervalDivider == null) {
        break missingId;
      }

      id = R.id.placement_name;
      TextView placementName = ViewBindings.findChildViewById(rootView, id);
      if (placementName == null) {
        break missingId;
      }

      id = R.id.placement_name_divider;
      View placementNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementNameDivider == null) {
        break missingId;
      }

      id = R.id.placement_name_text;
      TextView placementNameText = ViewBindings.findChildViewById(rootView, id);
      if (placementNameText == null) {
        break missingId;
      }

      id = R.id.placement_type_divider;
      View placementTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementTypeDivider == null) {
        break missingId;
      }

      // Reached only after all 18 lookups returned non-null, with arguments in the constructor's
      // parameter order.
      return new AatkitItemPlacementCreativeHistoryBinding((ConstraintLayout) rootView, bitmap,
          dividerEnd, networkAdditionalInfo, networkCreativeBarrier, networkCreativeText,
          networkKey, networkKeyBarrier, networkKeyText, networkTime, networkTimeBarrier,
          networkTimeText, placementAdqualityDivider, placementBarrier, placementIntervalDivider,
          placementName, placementNameDivider, placementNameText, placementTypeDivider);
    }
    // Turns the failing id into its package:id/entry name for the message. An id unknown to the
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
