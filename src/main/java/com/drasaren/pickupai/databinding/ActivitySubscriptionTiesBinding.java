/*
 * Binds the activity_subscription_ties layout to typed fields. Both inflate overloads load the
 * layout and pass its root to bind. bind looks up twelve child views by id and constructs the
 * binding only when every one is present. A missing view aborts binding with a
 * NullPointerException naming the resource id, so a layout that drops or renames an id fails at
 * bind time rather than at later field use. The root is cast to ConstraintLayout.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.GradientOutlineLinearLayout;
import com.drasaren.pickupai.customViews.LogoToolbar;

public final class ActivitySubscriptionTiesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is not one of the looked-up children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GradientOutlineLinearLayout btnManageInAppStore;

  @NonNull
  public final TextView count;

  @NonNull
  public final AppCompatImageView crown;

  @NonNull
  public final LinearLayout laySubscriptionStatus;

  @NonNull
  public final LinearLayout layTies;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView subscriptionPeriod;

  @NonNull
  public final TextView subscriptionStatus;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LogoToolbar toolbar;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only way to obtain an instance and each public field is guaranteed
   * non-null.
   */
  private ActivitySubscriptionTiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientOutlineLinearLayout btnManageInAppStore, @NonNull TextView count,
      @NonNull AppCompatImageView crown, @NonNull LinearLayout laySubscriptionStatus,
      @NonNull LinearLayout layTies, @NonNull LinearLayout linearLayout,
      @NonNull AppCompatImageView logo, @NonNull TextView subscriptionPeriod,
      @NonNull TextView subscriptionStatus, @NonNull TextView subtitle, @NonNull LogoToolbar toolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnManageInAppStore = btnManageInAppStore;
    this.count = count;
    this.crown = crown;
    this.laySubscriptionStatus = laySubscriptionStatus;
    this.layTies = layTies;
    this.linearLayout = linearLayout;
    this.logo = logo;
    this.subscriptionPeriod = subscriptionPeriod;
    this.subscriptionStatus = subscriptionStatus;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
    this.view = view;
  }

  /**
   * Returns the root as ConstraintLayout, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionTiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionTiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value equal to the inflated root; the parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_subscription_ties, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionTiesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break below leaves the block with id still set to the view that was not found; any
    // other way through the block returns, so the throw runs only after a failed lookup.
    missingId: {
      // Lookups follow this fixed order: if everything up to lay_ties exists but linearLayout does
      // not, the error names linearLayout and the views from logo to view are never checked.
      id = R.id.btn_manage_in_app_store;
      GradientOutlineLinearLayout btnManageInAppStore = ViewBindings.findChildViewById(rootView, id);
      if (btnManageInAppStore == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.crown;
      AppCompatImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.lay_subscription_status;
      LinearLayout laySubscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (laySubscriptionStatus == null) {
        break missingId;
      }

      id = R.id.lay_ties;
      LinearLayout layTies = ViewBindings.findChildViewById(rootView, id);
      if (layTies == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.subscription_period;
      TextView subscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPeriod == null) {
        break missingId;
      }

      id = R.id.subscription_status;
      TextView subscriptionStatus = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionStatus == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The field is typed plain View, so a view of any class under this id matches and only its
      // absence fails.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if rootView has a different root type.
      return new ActivitySubscriptionTiesBinding((ConstraintLayout) rootView, btnManageInAppStore,
          count, crown, laySubscriptionStatus, layTies, linearLayout, logo, subscriptionPeriod,
          subscriptionStatus, subtitle, toolbar, view);
    }
    // Resolves the int id to its full resource name for the message; this runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
