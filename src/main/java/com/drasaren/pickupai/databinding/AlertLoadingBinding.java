/*
 * Binds the alert_loading layout: inflate loads it, and bind fetches its text view and
 * LottieAnimationView by id. bind throws a NullPointerException naming the first missing id. The
 * root LinearLayout is exposed twice, as getRoot and as loadingRoot.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.drasaren.pickupai.R;

public final class AlertLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingRoot;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final LottieAnimationView lottieView;

  private AlertLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingRoot,
      @NonNull TextView loadingText, @NonNull LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.loadingRoot = loadingRoot;
    this.loadingText = loadingText;
    this.lottieView = lottieView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // loadingRoot is taken as the root itself instead of by lookup, so it needs no null check,
      // but it throws ClassCastException if the root is not a LinearLayout.
      LinearLayout loadingRoot = (LinearLayout) rootView;

      // Checked before lottie_view, so when both are absent the error names loading_text.
      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      // rootView and loadingRoot reference the same LinearLayout, so changes made through either
      // field affect one view.
      return new AlertLoadingBinding((LinearLayout) rootView, loadingRoot, loadingText, lottieView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
