/*
 * Gives one flex tag typed access to its title TextView. inflate creates the tag view and bind
 * finds tag_title, storing it with the LinearLayout root. Without that title no binding is made.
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
 * Binding for R.layout.item_flex_tag: one tag of FlexTagView, a LinearLayout root around its title.
 */
public final class ItemFlexTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tagTitle;

  private ItemFlexTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFlexTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFlexTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_flex_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFlexTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tag_title;
      // The single lookup uses the same break-with-id pattern as the larger bindings, so a missing
      // tag_title is reported by its resource name.
      TextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      // The cast is reached only after tag_title was found. A root that is not a LinearLayout
      // throws ClassCastException.
      return new ItemFlexTagBinding((LinearLayout) rootView, tagTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
