/*
 * Gives typed access to the logo toolbar's back button, logo and options button under a
 * FrameLayout root. The inflate overloads build the layout unattached, add it to the parent only
 * if asked, and pass the root to bind. bind looks up the three children in a fixed order: back
 * button, logo, options button. The first missing one stops the lookup and is reported by resource
 * name in a NullPointerException, so a partly filled binding is never returned.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

/**
 * Binding for R.layout.toolbar_logo, the content of LogoToolbar, with a FrameLayout root.
 */
public final class ToolbarLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton optionsButton;

  private ToolbarLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageView logo, @NonNull ImageButton optionsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.logo = logo;
    this.optionsButton = optionsButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLogoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path. When the block is left
    // by break, id holds the id of the view that was missing.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.optionsButton;
      ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ToolbarLogoBinding((FrameLayout) rootView, backButton, logo, optionsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
