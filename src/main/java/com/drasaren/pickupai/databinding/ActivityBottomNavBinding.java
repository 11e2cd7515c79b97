/*
 * Wraps the inflated bottom-navigation screen so callers reach its toolbar, tab container and
 * navigation bar as typed fields instead of repeated id lookups. Both inflate overloads end in
 * bind, which finds the three children and builds the single instance. The private constructor
 * leaves bind as the only way to get one. The binding holds view references and no other state, so
 * it is valid as long as the inflated views are.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.LogoToolbar;

/**
 * Binding for R.layout.activity_bottom_nav: the toolbar, the FrameLayout that holds the tab
 * fragments and the bottom navigation, under a LinearLayout root.
 */
public final class ActivityBottomNavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final FrameLayout fragmentController;

  @NonNull
  public final LogoToolbar toolbar;

  private ActivityBottomNavBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavView, @NonNull FrameLayout fragmentController,
      @NonNull LogoToolbar toolbar) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.fragmentController = fragmentController;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent without adding it. attachToParent then decides separately, and when it is
    // true parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_nav_view;
      // findChildViewById searches below rootView, not rootView itself. On a failure, id still
      // holds the id just tried, so a missing fragment_controller gives a message ending in
      // :id/fragment_controller.
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.fragment_controller;
      FrameLayout fragmentController = ViewBindings.findChildViewById(rootView, id);
      if (fragmentController == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with
      // ClassCastException rather than the missing-view message.
      return new ActivityBottomNavBinding((LinearLayout) rootView, bottomNavView,
          fragmentController, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
