/*
 * Gives one package card typed access to its select button, flag label, price and title. inflate
 * builds the card and bind finds the four children in order before the private constructor stores
 * them. Any missing child stops construction with a NullPointerException that names it, so a
 * returned binding always has every field set.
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
 * Binding for R.layout.item_photo_analyzer_package, one purchase package card.
 */
public final class ItemPhotoAnalyzerPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnSelect;

  @NonNull
  public final TextView flag;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtTitle;

  private ItemPhotoAnalyzerPackageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnSelect, @NonNull TextView flag, @NonNull TextView txtPrice,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.flag = flag;
    this.txtPrice = txtPrice;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoAnalyzerPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoAnalyzerPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true. A null
    // parent with true fails at addView.
    View root = inflater.inflate(R.layout.item_photo_analyzer_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoAnalyzerPackageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_select;
      // btnSelect must be an AppCompatButton or subclass; a plain TextView at btn_select would
      // throw ClassCastException here.
      AppCompatButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.flag;
      // flag is a required TextView, so even when a card hides its label, the view must stay in
      // the layout for bind to succeed.
      TextView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.txt_price;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The LinearLayout cast is the final check.
      return new ItemPhotoAnalyzerPackageBinding((LinearLayout) rootView, btnSelect, flag, txtPrice,
          txtTitle);
    }
    // If txt_price is absent but the first two exist, id holds R.id.txt_price, so the message ends
    // in :id/txt_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
