/*
 * Wraps the empty-date placeholder row, which has no views looked up by id. inflate builds the row
 * and bind only casts its root. Code that needs this row can still treat it like the other
 * bindings through getRoot.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drasaren.pickupai.R;

/**
 * Binding for R.layout.item_empty_date. The row has no views with ids, so only the root is bound.
 */
public final class ItemEmptyDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemEmptyDateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_empty_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyDateBinding bind(@NonNull View rootView) {
    // No child lookups means bind never throws the missing-view error. The only failure is a
    // ClassCastException when the root is not a LinearLayout.
    return new ItemEmptyDateBinding((LinearLayout) rootView);
  }
}
