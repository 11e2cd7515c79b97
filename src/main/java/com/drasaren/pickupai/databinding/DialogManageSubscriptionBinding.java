/*
 * Binds the dialog_manage_subscription layout, exposing two AppCompatButtons and two LinearLayouts
 * under a FrameLayout root. inflate builds the tree and always finishes in bind. bind resolves the
 * four children in a fixed order and either returns a binding holding all of them or throws,
 * naming the first one it could not find. The fields are final, so each binding belongs to one
 * view tree, and binding a second tree needs a second call.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

public final class DialogManageSubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton bManageSubscription;

  @NonNull
  public final AppCompatButton bSubscribe;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llOfferings;

  private DialogManageSubscriptionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton bManageSubscription, @NonNull AppCompatButton bSubscribe,
      @NonNull LinearLayout llLoading, @NonNull LinearLayout llOfferings) {
    this.rootView = rootView;
    this.bManageSubscription = bManageSubscription;
    this.bSubscribe = bSubscribe;
    this.llLoading = llLoading;
    this.llOfferings = llOfferings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogManageSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params during inflation; the add happens below, so
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_manage_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogManageSubscriptionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order is b_manage_subscription, b_subscribe, ll_loading, ll_offerings; if both buttons
    // were absent, only b_manage_subscription is reported because the block exits at the first
    // null.
    missingId: {
      id = R.id.b_manage_subscription;
      AppCompatButton bManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (bManageSubscription == null) {
        break missingId;
      }

      id = R.id.b_subscribe;
      AppCompatButton bSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (bSubscribe == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_offerings;
      LinearLayout llOfferings = ViewBindings.findChildViewById(rootView, id);
      if (llOfferings == null) {
        break missingId;
      }

      // The FrameLayout cast needs the layout's own root; a root of another type throws
      // ClassCastException here.
      return new DialogManageSubscriptionBinding((FrameLayout) rootView, bManageSubscription,
          bSubscribe, llLoading, llOfferings);
    }
    // getResourceName yields a package:type/entry name, so a missing ll_offerings is reported by a
    // name ending in id/ll_offerings instead of as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
