/*
 * Binds a screen made of a toolbar and two included sub-layouts, main and splash, each wrapped in
 * its own binding type. bind finds each included root by ID and hands it to that type's bind, so
 * the lookup of their inner views happens there. The outer root must be a ConstraintLayout, and a
 * missing main, splash or toolbar makes bind throw with that view's name.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.LogoToolbar;

public final class ActivityPhotoAnalyzerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included main layout; its inner views are reached through that object's own
   * fields.
   */
  @NonNull
  public final PhotoAnalyzerMainBinding main;

  @NonNull
  public final PhotoAnalyzerSplashBinding splash;

  @NonNull
  public final LogoToolbar toolbar;

  private ActivityPhotoAnalyzerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoAnalyzerMainBinding main, @NonNull PhotoAnalyzerSplashBinding splash,
      @NonNull LogoToolbar toolbar) {
    this.rootView = rootView;
    this.main = main;
    this.splash = splash;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoAnalyzerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAnalyzerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo_analyzer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAnalyzerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.main;
      // Looked up as plain View; it is used only as the root passed to the nested bind below.
      View main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }
      // Any exception from this call ends bind before splash or toolbar is looked up.
      PhotoAnalyzerMainBinding binding_main = PhotoAnalyzerMainBinding.bind(main);

      id = R.id.splash;
      View splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }
      PhotoAnalyzerSplashBinding binding_splash = PhotoAnalyzerSplashBinding.bind(splash);

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPhotoAnalyzerBinding((ConstraintLayout) rootView, binding_main, binding_splash,
          toolbar);
    }
    // id is the last ID tried, meaning main, splash or toolbar, whichever lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
