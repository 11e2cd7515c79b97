/*
 * Binds the dialog_translate layout: two AppCompatButtons, two LinearLayouts and a
 * LottieAnimationView from the Lottie library, all under a FrameLayout root. inflate creates the
 * tree and calls bind, which resolves the five children in a fixed order. bind returns a binding
 * holding them all, or throws naming the first missing one. The fields are final, so a built
 * binding never points at a different tree.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.drasaren.pickupai.R;

public final class DialogTranslateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton buttonTranslateFrom;

  @NonNull
  public final AppCompatButton buttonTranslateTo;

  @NonNull
  public final LinearLayout llLoading;

  /**
   * Typed as LottieAnimationView, so a view with the lottie_view id that belongs to another class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final LinearLayout translationLayout;

  private DialogTranslateBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton buttonTranslateFrom, @NonNull AppCompatButton buttonTranslateTo,
      @NonNull LinearLayout llLoading, @NonNull LottieAnimationView lottieView,
      @NonNull LinearLayout translationLayout) {
    this.rootView = rootView;
    this.buttonTranslateFrom = buttonTranslateFrom;
    this.buttonTranslateTo = buttonTranslateTo;
    this.llLoading = llLoading;
    this.lottieView = lottieView;
    this.translationLayout = translationLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTranslateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTranslateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand lets the parent supply layout params only; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_translate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTranslateBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order is buttonTranslateFrom, buttonTranslateTo, ll_loading, lottie_view,
    // translationLayout; the first null ends the block, and later ids are never checked.
    missingId: {
      id = R.id.buttonTranslateFrom;
      AppCompatButton buttonTranslateFrom = ViewBindings.findChildViewById(rootView, id);
      if (buttonTranslateFrom == null) {
        break missingId;
      }

      id = R.id.buttonTranslateTo;
      AppCompatButton buttonTranslateTo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTranslateTo == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.translationLayout;
      LinearLayout translationLayout = ViewBindings.findChildViewById(rootView, id);
      if (translationLayout == null) {
        break missingId;
      }

      // llLoading and translationLayout are both LinearLayout, so swapping them here would still
      // compile, because the constructor matches arguments purely by position.
      return new DialogTranslateBinding((FrameLayout) rootView, buttonTranslateFrom,
          buttonTranslateTo, llLoading, lottieView, translationLayout);
    }
    // If only lottie_view is missing, the three earlier lookups succeed, id stays
    // R.id.lottie_view, and the message ends with id/lottie_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
