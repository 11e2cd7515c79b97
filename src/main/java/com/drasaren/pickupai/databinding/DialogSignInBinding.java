/*
 * Binds the dialog_sign_in layout, exposing an ImageView, a MaterialButton and a LinearLayout
 * under a FrameLayout root. Either inflate overload creates the tree and passes its root to bind.
 * bind finds the three children once, so code using the binding reads these fields instead of
 * searching the tree again.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.drasaren.pickupai.R;

public final class DialogSignInBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as a plain ImageView, so only ImageView methods are reachable through it without a
   * cast.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton googleButton;

  @NonNull
  public final LinearLayout llLoading;

  private DialogSignInBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull MaterialButton googleButton, @NonNull LinearLayout llLoading) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.googleButton = googleButton;
    this.llLoading = llLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachment happens through addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignInBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookups search under rootView in the order btn_close, google_button, ll_loading, and
    // stop at the first one that comes back null.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.google_button;
      MaterialButton googleButton = ViewBindings.findChildViewById(rootView, id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      // This works only when rootView is the FrameLayout root of this layout; otherwise the cast
      // throws ClassCastException.
      return new DialogSignInBinding((FrameLayout) rootView, btnClose, googleButton, llLoading);
    }
    // If google_button is absent, id still holds R.id.google_button here, and the message ends
    // with id/google_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
