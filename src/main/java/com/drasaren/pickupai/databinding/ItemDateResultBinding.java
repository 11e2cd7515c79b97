/*
 * Gives one date-result row typed access to its title, subtitle, body and distance text. inflate
 * creates the row and passes it to bind. bind requires all four TextViews before the private
 * constructor stores them with the LinearLayout root. Each instance holds references only, so it
 * can be reused for as long as the row view is.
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
 * Binding for R.layout.item_date_result, one date idea row with a clickable LinearLayout root.
 */
public final class ItemDateResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemDateResultBinding(@NonNull LinearLayout rootView, @NonNull TextView body,
      @NonNull TextView distance, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.distance = distance;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_result, parent, false);
    // When attachToParent is true the root is added to a non-null parent here. An adapter would
    // normally pass false and let the list attach the row.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body;
      // Lookups go body, distance, subtitle, title, and the first one missing ends the search.
      // Because id is reassigned before each lookup, the break always carries the id that failed.
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is thrown after the
      // children were found.
      return new ItemDateResultBinding((LinearLayout) rootView, body, distance, subtitle, title);
    }
    // Turns the failing id into its resource name, e.g. ending in :id/distance, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
