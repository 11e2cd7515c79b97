/*
 * Binds the dialog_account layout, whose FrameLayout root holds seven children fetched by id: two
 * ImageViews, a MaterialButton, a LinearLayout and three TextViews. Both inflate overloads end in
 * bind, which checks the children in order. bind throws a NullPointerException naming the first
 * absent id, so a binding exists only with every field non-null.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.drasaren.pickupai.R;

public final class DialogAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialButton btnSignOut;

  /**
   * Typed as LinearLayout, not a button class; bind fails with ClassCastException if the view
   * under this id is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout btnSwitchAccounts;

  @NonNull
  public final TextView btnUseAnotherAccount;

  @NonNull
  public final TextView hiUserName;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final ImageView userImage;

  /**
   * Called only from bind, once all seven lookups have returned non-null views.
   */
  private DialogAccountBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull MaterialButton btnSignOut, @NonNull LinearLayout btnSwitchAccounts,
      @NonNull TextView btnUseAnotherAccount, @NonNull TextView hiUserName,
      @NonNull TextView userEmail, @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSignOut = btnSignOut;
    this.btnSwitchAccounts = btnSwitchAccounts;
    this.btnUseAnotherAccount = btnUseAnotherAccount;
    this.hiUserName = hiUserName;
    this.userEmail = userEmail;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is left to the check below, so the
    // returned view is always this layout's own root.
    View root = inflater.inflate(R.layout.dialog_account, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // btnClose is searched first: a layout lacking both btnClose and userEmail reports btnClose
      // and never reaches the later lookups.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      MaterialButton btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btnSwitchAccounts;
      LinearLayout btnSwitchAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccounts == null) {
        break missingId;
      }

      id = R.id.btn_use_another_account;
      TextView btnUseAnotherAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnUseAnotherAccount == null) {
        break missingId;
      }

      id = R.id.hiUserName;
      TextView hiUserName = ViewBindings.findChildViewById(rootView, id);
      if (hiUserName == null) {
        break missingId;
      }

      id = R.id.userEmail;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all child
      // checks have passed.
      return new DialogAccountBinding((FrameLayout) rootView, btnClose, btnSignOut,
          btnSwitchAccounts, btnUseAnotherAccount, hiUserName, userEmail, userImage);
    }
    // Only a break reaches here; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
