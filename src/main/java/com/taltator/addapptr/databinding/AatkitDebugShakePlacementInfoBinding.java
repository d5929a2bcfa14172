/*
 * Connects the views of the aatkit_debug_shake_placement_info layout to typed fields, so callers
 * can reach them without doing their own lookups. Callers get an instance from inflate, which
 * builds the view tree and hands it to bind, or they call bind directly on a tree they already
 * have. bind resolves all 38 child views by id in a fixed order. It then either passes them to the
 * private constructor or throws an exception naming the first id it could not find. Every field is
 * final and set once, so a binding always points at the tree it was built from.
 */
package com.taltator.addapptr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taltator.addapptr.R;

/**
 * Holds one final reference for each required view of the layout, plus the root. Instances are
 * only constructed in bind after every lookup returned non-null, so no field is null on an
 * instance.
 */
public final class AatkitDebugShakePlacementInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts the passed
   * view to LinearLayout, so a layout whose root is another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoCenter;

  @NonNull
  public final ImageView appLogoLeft;

  @NonNull
  public final ImageView appLogoRight;

  /**
   * Looked up under R.id.button_creatives_hostory, and the field name follows that id as spelled.
   * Renaming the id in the layout therefore also changes the constant bind must use.
   */
  @NonNull
  public final Button buttonCreativesHostory;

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
   * Fields come in groups that share a prefix, for example placementAdquality with its Text,
   * Barrier and Divider. Each member is bound from its own id, so a group can gain or lose a
   * member only if the matching lookup in bind changes with it.
   */
  @NonNull
  public final TextView placementAdquality;

  /**
   * One of seven Barrier fields. bind treats them as required just like the visible views, so
   * removing a barrier from the layout makes bind throw unless its lookup is removed too.
   */
  @NonNull
  public final Barrier placementAdqualityBarrier;

  /**
   * One of seven divider fields typed as plain View, so any View subclass under this id passes the
   * typed lookup in bind.
   */
  @NonNull
  public final View placementAdqualityDivider;

  @NonNull
  public final TextView placementAdqualityText;

  @NonNull
  public final Barrier placementBarrier;

  @NonNull
  public final TextView placementInterval;

  @NonNull
  public final Barrier placementIntervalBarrier;

  @NonNull
  public final View placementIntervalDivider;

  @NonNull
  public final TextView placementIntervalText;

  @NonNull
  public final TextView placementIsLoadingNewAd;

  @NonNull
  public final Barrier placementIsLoadingNewAdBarrier;

  @NonNull
  public final View placementIsLoadingNewAdDivider;

  @NonNull
  public final TextView placementIsLoadingNewAdText;

  @NonNull
  public final TextView placementLastShownAd;

  @NonNull
  public final Barrier placementLastShownAdBarrier;

  @NonNull
  public final View placementLastShownAdDivider;

  @NonNull
  public final TextView placementLastShownAdText;

  @NonNull
  public final TextView placementLoadedAds;

  @NonNull
  public final Barrier placementLoadedAdsBarrier;

  @NonNull
  public final View placementLoadedAdsDivider;

  @NonNull
  public final TextView placementLoadedAdsText;

  @NonNull
  public final TextView placementName;

  @NonNull
  public final View placementNameDivider;

  @NonNull
  public final TextView placementNameText;

  @NonNull
  public final TextView placementType;

  @NonNull
  public final Barrier placementTypeBarrier;

  @NonNull
  public final View placementTypeDivider;

  @NonNull
  public final TextView placementTypeText;

  /**
   * Private, so bind is the only way to create a binding; each argument is stored unchanged. The
   * parameter order must match the argument order at the single call in bind, because many
   * parameters share a type and a swap would still compile.
   */
  private AatkitDebugShakePlacementInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appLogoCenter, @NonNull ImageView appLogoLeft,
      @NonNull ImageView appLogoRight, @NonNull Button buttonCreativesHostory,
      @NonNull TextView headerCenter, @NonNull TextView headerLeft, @NonNull TextView headerRight,
      @NonNull ConstraintLayout logoCenter, @NonNull ConstraintLayout logoLeft,
      @NonNull ConstraintLayout logoRight, @NonNull TextView placementAdquality,
      @NonNull Barrier placementAdqualityBarrier, @NonNull View placementAdqualityDivider,
      @NonNull TextView placementAdqualityText, @NonNull Barrier placementBarrier,
      @NonNull TextView placementInterval, @NonNull Barrier placementIntervalBarrier,
      @NonNull View placementIntervalDivider, @NonNull TextView placementIntervalText,
      @NonNull TextView placementIsLoadingNewAd, @NonNull Barrier placementIsLoadingNewAdBarrier,
      @NonNull View placementIsLoadingNewAdDivider, @NonNull TextView placementIsLoadingNewAdText,
      @NonNull TextView placementLastShownAd, @NonNull Barrier placementLastShownAdBarrier,
      @NonNull View placementLastShownAdDivider, @NonNull TextView placementLastShownAdText,
      @NonNull TextView placementLoadedAds, @NonNull Barrier placementLoadedAdsBarrier,
      @NonNull View placementLoadedAdsDivider, @NonNull TextView placementLoadedAdsText,
      @NonNull TextView placementName, @NonNull View placementNameDivider,
      @NonNull TextView placementNameText, @NonNull TextView placementType,
      @NonNull Barrier placementTypeBarrier, @NonNull View placementTypeDivider,
      @NonNull TextView placementTypeText) {
    this.rootView = rootView;
    this.appLogoCenter = appLogoCenter;
    this.appLogoLeft = appLogoLeft;
    this.appLogoRight = appLogoRight;
    this.buttonCreativesHostory = buttonCreativesHostory;
    this.headerCenter = headerCenter;
    this.headerLeft = headerLeft;
    this.headerRight = headerRight;
    this.logoCenter = logoCenter;
    this.logoLeft = logoLeft;
    this.logoRight = logoRight;
    this.placementAdquality = placementAdquality;
    this.placementAdqualityBarrier = placementAdqualityBarrier;
    this.placementAdqualityDivider = placementAdqualityDivider;
    this.placementAdqualityText = placementAdqualityText;
    this.placementBarrier = placementBarrier;
    this.placementInterval = placementInterval;
    this.placementIntervalBarrier = placementIntervalBarrier;
    this.placementIntervalDivider = placementIntervalDivider;
    this.placementIntervalText = placementIntervalText;
    this.placementIsLoadingNewAd = placementIsLoadingNewAd;
    this.placementIsLoadingNewAdBarrier = placementIsLoadingNewAdBarrier;
    this.placementIsLoadingNewAdDivider = placementIsLoadingNewAdDivider;
    this.placementIsLoadingNewAdText = placementIsLoadingNewAdText;
    this.placementLastShownAd = placementLastShownAd;
    this.placementLastShownAdBarrier = placementLastShownAdBarrier;
    this.placementLastShownAdDivider = placementLastShownAdDivider;
    this.placementLastShownAdText = placementLastShownAdText;
    this.placementLoadedAds = placementLoadedAds;
    this.placementLoadedAdsBarrier = placementLoadedAdsBarrier;
    this.placementLoadedAdsDivider = placementLoadedAdsDivider;
    this.placementLoadedAdsText = placementLoadedAdsText;
    this.placementName = placementName;
    this.placementNameDivider = placementNameDivider;
    this.placementNameText = placementNameText;
    this.placementType = placementType;
    this.placementTypeBarrier = placementTypeBarrier;
    this.placementTypeDivider = placementTypeDivider;
    this.placementTypeText = placementTypeText;
  }

  /**
   * Satisfies ViewBinding with the narrower LinearLayout return type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a detached tree. It passes a null parent and false, which skips the
   * addView branch in the three-argument inflate.
   */
  @NonNull
  public static AatkitDebugShakePlacementInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AatkitDebugShakePlacementInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards when asked, while
    // still passing parent so the inflater can build the root's layout params from it. With
    // attachToParent true and a null parent, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.aatkit_debug_shake_placement_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree is bound whether or not it was attached, so if an id is missing, the root has
    // already been added to parent before bind throws.
    return bind(root);
  }

  /**
   * Does no inflation itself and relies entirely on ids. The view passed must be a tree with these
   * ids and a LinearLayout root, whether it came from inflate or from elsewhere.
   */
  @NonNull
  public static AatkitDebugShakePlacementInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id kept in "id".
    int id;
    // The block's only normal exit is the return at its end. Any break skips that return and
    // reaches the exception below, with id still holding the failed lookup.
    missingId: {
      // Lookups run in a fixed order and stop at the first failure, so when several views are
      // missing only the earliest is reported. For example, if app_logo_left and header_center
      // were both absent, the message would name app_logo_left.
      id = R.id.app_logo_center;
      // findChildViewById returns null rather than throwing when nothing matches, and the check
      // below turns that into a break. Its result is cast to the declared type at assignment, so a
      // view of another class under this id throws ClassCastException instead of breaking.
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

      id = R.id.button_creatives_hostory;
      Button buttonCreativesHostory = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreativesHostory == null) {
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

      id = R.id.placement_adquality;
      TextView placementAdquality = ViewBindings.findChildViewById(rootView, id);
      if (placementAdquality == null) {
        break missingId;
      }

      id = R.id.placement_adquality_barrier;
      Barrier placementAdqualityBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementAdqualityBarrier == null) {
        break missingId;
      }

      id = R.id.placement_adquality_divider;
      View placementAdqualityDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementAdqualityDivider == null) {
        break missingId;
      }

      id = R.id.placement_adquality_text;
      TextView placementAdqualityText = ViewBindings.findChildViewById(rootView, id);
      if (placementAdqualityText == null) {
        break missingId;
      }

      id = R.id.placement_barrier;
      Barrier placementBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementBarrier == null) {
        break missingId;
      }

      id = R.id.placement_interval;
      TextView placementInterval = ViewBindings.findChildViewById(rootView, id);
      if (placementInterval == null) {
        break missingId;
      }

      id = R.id.placement_interval_barrier;
      Barrier placementIntervalBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementIntervalBarrier == null) {
        break missingId;
      }

      id = R.id.placement_interval_divider;
      View placementIntervalDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementIntervalDivider == null) {
        break missingId;
      }

      id = R.id.placement_interval_text;
      TextView placementIntervalText = ViewBindings.findChildViewById(rootView, id);
      if (placementIntervalText == null) {
        break missingId;
      }

      id = R.id.placement_is_loading_new_ad;
      TextView placementIsLoadingNewAd = ViewBindings.findChildViewById(rootView, id);
      if (placementIsLoadingNewAd == null) {
        break missingId;
      }

      id = R.id.placement_is_loading_new_ad_barrier;
      Barrier placementIsLoadingNewAdBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementIsLoadingNewAdBarrier == null) {
        break missingId;
      }

      id = R.id.placement_is_loading_new_ad_divider;
      View placementIsLoadingNewAdDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementIsLoadingNewAdDivider == null) {
        break missingId;
      }

      id = R.id.placement_is_loading_new_ad_text;
      TextView placementIsLoadingNewAdText = ViewBindings.findChildViewById(rootView, id);
      if (placementIsLoadingNewAdText == null) {
        break missingId;
      }

      id = R.id.placement_last_shown_ad;
      TextView placementLastShownAd = ViewBindings.findChildViewById(rootView, id);
      if (placementLastShownAd == null) {
        break missingId;
      }

      id = R.id.placement_last_shown_ad_barrier;
      Barrier placementLastShownAdBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementLastShownAdBarrier == null) {
        break missingId;
      }

      id = R.id.placement_last_shown_ad_divider;
      View placementLastShownAdDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementLastShownAdDivider == null) {
        break missingId;
      }

      id = R.id.placement_last_shown_ad_text;
      TextView placementLastShownAdText = ViewBindings.findChildViewById(rootView, id);
      if (placementLastShownAdText == null) {
        break missingId;
      }

      id = R.id.placement_loaded_ads;
      TextView placementLoadedAds = ViewBindings.findChildViewById(rootView, id);
      if (placementLoadedAds == null) {
        break missingId;
      }

      id = R.id.placement_loaded_ads_barrier;
      Barrier placementLoadedAdsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementLoadedAdsBarrier == null) {
        break missingId;
      }

      id = R.id.placement_loaded_ads_divider;
      View placementLoadedAdsDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementLoadedAdsDivider == null) {
        break missingId;
      }

      id = R.id.placement_loaded_ads_text;
      TextView placementLoadedAdsText = ViewBindings.findChildViewById(rootView, id);
      if (placementLoadedAdsText == null) {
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

      id = R.id.placement_type;
      TextView placementType = ViewBindings.findChildViewById(rootView, id);
      if (placementType == null) {
        break missingId;
      }

      id = R.id.placement_type_barrier;
      Barrier placementTypeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (placementTypeBarrier == null) {
        break missingId;
      }

      id = R.id.placement_type_divider;
      View placementTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (placementTypeDivider == null) {
        break missingId;
      }

      id = R.id.placement_type_text;
      TextView placementTypeText = ViewBindings.findChildViewById(rootView, id);
      if (placementTypeText == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeeded. The arguments follow the constructor's
      // parameter order one for one.
      return new AatkitDebugShakePlacementInfoBinding((LinearLayout) rootView, appLogoCenter,
          appLogoLeft, appLogoRight, buttonCreativesHostory, headerCenter, headerLeft, headerRight,
          logoCenter, logoLeft, logoRight, placementAdquality, placementAdqualityBarrier,
          placementAdqualityDivider, placementAdqualityText, placementBarrier, placementInterval,
          placementIntervalBarrier, placementIntervalDivider, placementIntervalText,
          placementIsLoadingNewAd, placementIsLoadingNewAdBarrier, placementIsLoadingNewAdDivider,
          placementIsLoadingNewAdText, placementLastShownAd, placementLastShownAdBarrier,
          placementLastShownAdDivider, placementLastShownAdText, placementLoadedAds,
          placementLoadedAdsBarrier, placementLoadedAdsDivider, placementLoadedAdsText,
          placementName, placementNameDivider, placementNameText, placementType,
          placementTypeBarrier, placementTypeDivider, placementTypeText);
    }
    // Converts the numeric id of the failed lookup into its readable resource name, of the form
    // package:id/entry. getResourceName itself throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need not declare it. The message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
