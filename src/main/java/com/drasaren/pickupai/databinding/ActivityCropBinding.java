/*
 * Holds the crop screen's view tree and its four required children: a button, a cropping view, an
 * image view and a toolbar. inflate builds the tree from the layout and passes its root to bind.
 * bind finds each child by ID and casts the root to ConstraintLayout, then either returns a
 * complete binding or throws an exception that names the missing view.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.google.android.material.appbar.MaterialToolbar;
import com.drasaren.pickupai.R;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCrop;

  @NonNull
  public final CropImageView civCrop;

  @NonNull
  public final ImageView ivCrop;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityCropBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnCrop,
      @NonNull CropImageView civCrop, @NonNull ImageView ivCrop,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnCrop = btnCrop;
    this.civCrop = civCrop;
    this.ivCrop = ivCrop;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the new root; when attachToParent is
    // true, the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id holding the first ID whose lookup failed, checked in the order btn_crop,
    // civ_crop, iv_crop, toolbar.
    missingId: {
      id = R.id.btn_crop;
      AppCompatButton btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.civ_crop;
      CropImageView civCrop = ViewBindings.findChildViewById(rootView, id);
      if (civCrop == null) {
        break missingId;
      }

      id = R.id.iv_crop;
      ImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityCropBinding((ConstraintLayout) rootView, btnCrop, civCrop, ivCrop, toolbar);
    }
    // Runs only after a break; the resource name of id becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
