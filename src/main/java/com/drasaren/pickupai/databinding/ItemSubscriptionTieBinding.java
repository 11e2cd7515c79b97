/*
 * Gives one subscription row typed access to its button, count text and title. inflate creates the
 * row and bind finds the three children in order. The private constructor stores them only after
 * all three are found, so the fields are never null on an instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

/**
 * Binding for R.layout.item_subscription_tie. btn starts GONE in the layout.
 */
public final class ItemSubscriptionTieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  private ItemSubscriptionTieBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btn,
      @NonNull TextView count, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionTieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionTieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_subscription_tie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionTieBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      // The button is required for bind even if the layout hides it, because findChildViewById
      // finds views regardless of visibility.
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      // title comes last, so its absence is reported only when btn and count were both found.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of another type than LinearLayout fails here with ClassCastException.
      return new ItemSubscriptionTieBinding((LinearLayout) rootView, btn, count, title);
    }
    // getResourceName gives the package:type/entry name of the failing id, e.g. one ending in
    // :id/count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
