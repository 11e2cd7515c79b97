/*
 * Gives one assistant chat row typed access to its message text, day label and the copy and
 * translate controls. inflate builds the row and bind finds the four TextViews in a fixed order
 * before the private constructor stores them. A row missing any of them never yields a binding, so
 * code using the fields needs no null checks.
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
 * Binding for R.layout.item_assistant_message: the coach's chat bubble under a LinearLayout root,
 * with the day label and the copy and translate buttons.
 */
public final class ItemAssistantMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bCopy;

  @NonNull
  public final TextView bTranslate;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessage;

  private ItemAssistantMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView bCopy,
      @NonNull TextView bTranslate, @NonNull TextView tvDate, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.bCopy = bCopy;
    this.bTranslate = bTranslate;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAssistantMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAssistantMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to the attachToParent check so the
    // root can be returned unattached. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_assistant_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAssistantMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.b_copy;
      // bCopy and bTranslate are typed as TextView, so the layout's views at these ids must be
      // TextView or a subclass, or the assignment throws ClassCastException.
      TextView bCopy = ViewBindings.findChildViewById(rootView, id);
      if (bCopy == null) {
        break missingId;
      }

      id = R.id.b_translate;
      TextView bTranslate = ViewBindings.findChildViewById(rootView, id);
      if (bTranslate == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the LinearLayout cast is the last check on
      // the root.
      return new ItemAssistantMessageBinding((LinearLayout) rootView, bCopy, bTranslate, tvDate,
          tvMessage);
    }
    // Error example: without tv_date, the first two lookups pass, id is left at R.id.tv_date, and
    // the message ends in :id/tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
