/*
 * Binds the fragment_conversations layout, whose ConstraintLayout root holds an AppCompatButton,
 * an ImageView and a TextView. inflate builds the tree and calls bind, which finds the three
 * children once and keeps them in final fields. Holders read those fields instead of searching the
 * tree again.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

public final class FragmentConversationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mainTitleInstructions;

  private FragmentConversationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnUpload, @NonNull ImageView imageView,
      @NonNull TextView mainTitleInstructions) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    // Typed only as ImageView, so any ImageView subclass carrying this id passes bind.
    this.imageView = imageView;
    this.mainTitleInstructions = mainTitleInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation only; addView below attaches the root, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookups run btn_upload, imageView, main_title_instructions and stop at the first that
    // comes back null.
    missingId: {
      id = R.id.btn_upload;
      AppCompatButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main_title_instructions;
      TextView mainTitleInstructions = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleInstructions == null) {
        break missingId;
      }

      // The ConstraintLayout cast requires the layout's own root; binding another view type throws
      // ClassCastException.
      return new FragmentConversationsBinding((ConstraintLayout) rootView, btnUpload, imageView,
          mainTitleInstructions);
    }
    // If both imageView and main_title_instructions are missing, only imageView is named, because
    // the block exits on the first null; the message ends with id/imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
