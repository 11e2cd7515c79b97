/*
 * Binds the dialog_personality layout: an AppCompatButton, the app's FlexTagView and a
 * LinearLayout, all under a FrameLayout root. Inflation hands the new root to bind, which looks up
 * the three children in order and stores them in final fields. A binding therefore stays tied to
 * the one tree it came from.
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
import com.drasaren.pickupai.customViews.FlexTagView;

public final class DialogPersonalityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton bSetPersonality;

  @NonNull
  public final FlexTagView ftgPersonalities;

  @NonNull
  public final LinearLayout llLoading;

  private DialogPersonalityBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton bSetPersonality, @NonNull FlexTagView ftgPersonalities,
      @NonNull LinearLayout llLoading) {
    this.rootView = rootView;
    this.bSetPersonality = bSetPersonality;
    this.ftgPersonalities = ftgPersonalities;
    this.llLoading = llLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPersonalityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPersonalityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView separately keeps the parent's layout params without
    // attaching twice; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_personality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPersonalityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookups run in the order b_set_personality, ftg_personalities, ll_loading; id always
    // holds the one being looked up, so after a break it names exactly the view that was missing.
    missingId: {
      id = R.id.b_set_personality;
      AppCompatButton bSetPersonality = ViewBindings.findChildViewById(rootView, id);
      if (bSetPersonality == null) {
        break missingId;
      }

      id = R.id.ftg_personalities;
      // The lookup result is assigned to FlexTagView, so a view carrying ftg_personalities that is
      // not a FlexTagView throws ClassCastException inside bind instead of coming back null.
      FlexTagView ftgPersonalities = ViewBindings.findChildViewById(rootView, id);
      if (ftgPersonalities == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      // The FrameLayout cast expects the layout's own root; a root of a different type throws
      // ClassCastException.
      return new DialogPersonalityBinding((FrameLayout) rootView, bSetPersonality,
          ftgPersonalities, llLoading);
    }
    // For example, if only ll_loading is absent, the two earlier lookups pass and the message ends
    // with id/ll_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
