/*
 * Binds the pickup line card under a LinearLayout root: one text view shows the line, and two more
 * text views act as its copy and translate buttons. Either inflate overload inflates the layout
 * unattached, adds it to a parent only if asked, and calls bind. bind can also wrap a view that
 * was inflated elsewhere. The children are found in the order copy, translate, line, and the first
 * absent one stops binding with a NullPointerException.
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

import com.drasaren.pickupai.R;

/**
 * Binding for R.layout.view_pickup_line: the card of PickupLineView under a LinearLayout root, with
 * the line and its copy and translate buttons.
 */
public final class ViewPickupLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bCopy;

  @NonNull
  public final TextView bTranslate;

  @NonNull
  public final TextView tvLine;

  private ViewPickupLineBinding(@NonNull LinearLayout rootView, @NonNull TextView bCopy,
      @NonNull TextView bTranslate, @NonNull TextView tvLine) {
    this.rootView = rootView;
    this.bCopy = bCopy;
    this.bTranslate = bTranslate;
    this.tvLine = tvLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPickupLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPickupLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from the
    // parent, and the view is still added at most once.
    View root = inflater.inflate(R.layout.view_pickup_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPickupLineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.b_copy;
      TextView bCopy = ViewBindings.findChildViewById(rootView, id);
      if (bCopy == null) {
        break missingId;
      }

      id = R.id.b_translate;
      TextView bTranslate = ViewBindings.findChildViewById(rootView, id);
      if (bTranslate == null) {
        break missingId;
      }

      id = R.id.tv_line;
      TextView tvLine = ViewBindings.findChildViewById(rootView, id);
      if (tvLine == null) {
        break missingId;
      }

      return new ViewPickupLineBinding((LinearLayout) rootView, bCopy, bTranslate, tvLine);
    }
    // This is reached only through a break, so id names the first absent view. getResourceName
    // gives the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
