/*
 * Binds the button_sub_best_value layout, whose LinearLayout root holds a package-data container
 * and three MaterialTextViews looked up by id. inflate routes through bind, so a freshly inflated
 * view and an existing one get the same check. The first missing id stops binding with a
 * NullPointerException that names it.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.drasaren.pickupai.R;

public final class ButtonSubBestValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layPackageData;

  @NonNull
  public final MaterialTextView period;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView txtBestValue;

  /**
   * Private constructor; instances come only from bind, so all four child fields are non-null.
   */
  private ButtonSubBestValueBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layPackageData, @NonNull MaterialTextView period,
      @NonNull MaterialTextView price, @NonNull MaterialTextView txtBestValue) {
    this.rootView = rootView;
    this.layPackageData = layPackageData;
    this.period = period;
    this.price = price;
    this.txtBestValue = txtBestValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSubBestValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonSubBestValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the inflated root itself for bind rather than the
    // parent.
    View root = inflater.inflate(R.layout.button_sub_best_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonSubBestValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // lay_package_data is checked first, so if it and price are both missing, only
      // lay_package_data appears in the error.
      id = R.id.lay_package_data;
      LinearLayout layPackageData = ViewBindings.findChildViewById(rootView, id);
      if (layPackageData == null) {
        break missingId;
      }

      id = R.id.period;
      // The generic assignment enforces the MaterialTextView type: a plain view with this id
      // throws ClassCastException here instead of breaking out.
      MaterialTextView period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.txt_best_value;
      MaterialTextView txtBestValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBestValue == null) {
        break missingId;
      }

      // Constructed only when all four lookups succeed; the root cast to LinearLayout can still
      // throw ClassCastException.
      return new ButtonSubBestValueBinding((LinearLayout) rootView, layPackageData, period, price,
          txtBestValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
