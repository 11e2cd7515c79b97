/*
 * Binds the button_glowing layout to a LinearLayout root holding a Button, a CardView and a
 * FrameLayout, each looked up by id. inflate delegates to bind, which throws a
 * NullPointerException naming the first absent id.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

public final class ButtonGlowingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout flBorder;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private ButtonGlowingBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull CardView cardView, @NonNull FrameLayout flBorder) {
    this.rootView = rootView;
    this.button = button;
    this.cardView = cardView;
    this.flBorder = flBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonGlowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonGlowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach to it; attaching, if
    // requested, happens on the next line and then requires a non-null parent.
    View root = inflater.inflate(R.layout.button_glowing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonGlowingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for reporting: with both card_view and fl_border missing, id stays
      // R.id.card_view and the error names that one.
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fl_border;
      FrameLayout flBorder = ViewBindings.findChildViewById(rootView, id);
      if (flBorder == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind receives a view whose class is not
      // LinearLayout.
      return new ButtonGlowingBinding((LinearLayout) rootView, button, cardView, flBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
