/*
 * Holds the views of the photo analyzer splash layout, so callers reach the upload button without
 * their own lookups. Both inflate overloads build the layout unattached, add it to the parent only
 * if asked, and end in bind. bind finds the button by id and casts the root to LinearLayout. A
 * missing button ends in a NullPointerException that names its resource id, so a returned binding
 * always has both fields set.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

/**
 * Binding for R.layout.photo_analyzer_splash, included in activity_photo_analyzer under the id
 * splash.
 */
public final class PhotoAnalyzerSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonUpload;

  private PhotoAnalyzerSplashBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonUpload) {
    this.rootView = rootView;
    this.buttonUpload = buttonUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoAnalyzerSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoAnalyzerSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so the returned root is the layout's
    // own view and not the parent. When attachToParent is true, parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.photo_analyzer_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAnalyzerSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonUpload;
      AppCompatButton buttonUpload = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpload == null) {
        break missingId;
      }

      return new PhotoAnalyzerSplashBinding((LinearLayout) rootView, buttonUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
