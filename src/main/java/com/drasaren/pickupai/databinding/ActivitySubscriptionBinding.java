/*
 * Binds the activity_subscription layout to typed fields. Both inflate overloads load the layout
 * and hand its root to bind. bind looks up thirteen child views by id in a fixed order and builds
 * the binding only when every one is found. The first absent view stops the lookups and is
 * reported in a NullPointerException that names its resource id. The constructor is private, so an
 * instance can only come from bind, and every public field holds a non-null view.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.GradientOutlineLinearLayout;
import com.drasaren.pickupai.customViews.LogoToolbar;
import com.drasaren.pickupai.customViews.SubButtonBestValue;

public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubButtonBestValue btnBestValueSub;

  @NonNull
  public final AppCompatButton buttonRestore;

  @NonNull
  public final AppCompatButton buttonSubscriptionTies;

  @NonNull
  public final AppCompatButton buttonUnlock;

  @NonNull
  public final AppCompatImageView crown;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutAllSubs;

  @NonNull
  public final GradientOutlineLinearLayout ll1;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final LinearLayout subButtons;

  @NonNull
  public final LogoToolbar toolbar;

  @NonNull
  public final TextView tvInfinite;

  @NonNull
  public final TextView tvSubscriptionTerms;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null and the
   * constructor stores them without checking.
   */
  private ActivitySubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull SubButtonBestValue btnBestValueSub, @NonNull AppCompatButton buttonRestore,
      @NonNull AppCompatButton buttonSubscriptionTies, @NonNull AppCompatButton buttonUnlock,
      @NonNull AppCompatImageView crown, @NonNull View divider,
      @NonNull LinearLayout layoutAllSubs, @NonNull GradientOutlineLinearLayout ll1,
      @NonNull AppCompatImageView logo, @NonNull LinearLayout subButtons, @NonNull LogoToolbar toolbar,
      @NonNull TextView tvInfinite, @NonNull TextView tvSubscriptionTerms) {
    this.rootView = rootView;
    this.btnBestValueSub = btnBestValueSub;
    this.buttonRestore = buttonRestore;
    this.buttonSubscriptionTies = buttonSubscriptionTies;
    this.buttonUnlock = buttonUnlock;
    this.crown = crown;
    this.divider = divider;
    this.layoutAllSubs = layoutAllSubs;
    this.ll1 = ll1;
    this.logo = logo;
    this.subButtons = subButtons;
    this.toolbar = toolbar;
    this.tvInfinite = tvInfinite;
    this.tvSubscriptionTerms = tvSubscriptionTerms;
  }

  /**
   * Returns the LinearLayout that bind received, with a narrower return type than the ViewBinding
   * interface declares, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root is not attached, and the inflater has no
   * parent from which to build its layout params.
   */
  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent is still passed so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.activity_subscription, parent, false);
    // Attaching is done by hand after inflation, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the error path below; the block
    // otherwise ends in a return, so the code after it runs only on a break.
    missingId: {
      // Views are checked in this order and only the first missing one is reported: if
      // btn_best_value_sub is found but buttonRestore is not, id holds R.id.buttonRestore on exit
      // and the later eleven views are never searched.
      id = R.id.btn_best_value_sub;
      // findChildViewById searches below the root, not the root itself; a view of another class
      // under this id gives a ClassCastException at this assignment rather than null.
      SubButtonBestValue btnBestValueSub = ViewBindings.findChildViewById(rootView, id);
      if (btnBestValueSub == null) {
        break missingId;
      }

      id = R.id.buttonRestore;
      AppCompatButton buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.buttonSubscriptionTies;
      AppCompatButton buttonSubscriptionTies = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscriptionTies == null) {
        break missingId;
      }

      id = R.id.buttonUnlock;
      AppCompatButton buttonUnlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnlock == null) {
        break missingId;
      }

      id = R.id.crown;
      AppCompatImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_all_subs;
      LinearLayout layoutAllSubs = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllSubs == null) {
        break missingId;
      }

      id = R.id.ll1;
      GradientOutlineLinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.subButtons;
      LinearLayout subButtons = ViewBindings.findChildViewById(rootView, id);
      if (subButtons == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvInfinite;
      TextView tvInfinite = ViewBindings.findChildViewById(rootView, id);
      if (tvInfinite == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionTerms;
      TextView tvSubscriptionTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerms == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is handed a root that is not a LinearLayout.
      return new ActivitySubscriptionBinding((LinearLayout) rootView, btnBestValueSub, buttonRestore,
          buttonSubscriptionTies, buttonUnlock, crown, divider, layoutAllSubs, ll1, logo, subButtons,
          toolbar, tvInfinite, tvSubscriptionTerms);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
