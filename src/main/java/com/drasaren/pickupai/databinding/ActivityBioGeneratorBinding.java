package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.LogoToolbar;

/**
 * Binding for R.layout.activity_bio_generator with a LinearLayout root. topContainer and
 * bottomContainer are direct children of constraintLayout, whose constraints the activity changes.
 */
public final class ActivityBioGeneratorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bioContainer;

  @NonNull
  public final ScrollView bioScrollViewContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final AppCompatButton clearButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatButton generateButton;

  @NonNull
  public final EditText interestsInput;

  @NonNull
  public final TextView remainingCallsLabel;

  @NonNull
  public final TextView textInputCounter;

  @NonNull
  public final LogoToolbar toolbar;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final View vKeyboard;

  private ActivityBioGeneratorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bioContainer, @NonNull ScrollView bioScrollViewContainer,
      @NonNull LinearLayout bottomContainer, @NonNull AppCompatButton clearButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatButton generateButton,
      @NonNull EditText interestsInput, @NonNull TextView remainingCallsLabel,
      @NonNull TextView textInputCounter, @NonNull LogoToolbar toolbar,
      @NonNull LinearLayout topContainer, @NonNull View vKeyboard) {
    this.rootView = rootView;
    this.bioContainer = bioContainer;
    this.bioScrollViewContainer = bioScrollViewContainer;
    this.bottomContainer = bottomContainer;
    this.clearButton = clearButton;
    this.constraintLayout = constraintLayout;
    this.generateButton = generateButton;
    this.interestsInput = interestsInput;
    this.remainingCallsLabel = remainingCallsLabel;
    this.textInputCounter = textInputCounter;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
    this.vKeyboard = vKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBioGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBioGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bio_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBioGeneratorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bioContainer;
      LinearLayout bioContainer = ViewBindings.findChildViewById(rootView, id);
      if (bioContainer == null) {
        break missingId;
      }

      id = R.id.bioScrollViewContainer;
      ScrollView bioScrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bioScrollViewContainer == null) {
        break missingId;
      }

      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.clearButton;
      AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.generateButton;
      AppCompatButton generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.interestsInput;
      EditText interestsInput = ViewBindings.findChildViewById(rootView, id);
      if (interestsInput == null) {
        break missingId;
      }

      id = R.id.remainingCallsLabel;
      TextView remainingCallsLabel = ViewBindings.findChildViewById(rootView, id);
      if (remainingCallsLabel == null) {
        break missingId;
      }

      id = R.id.textInputCounter;
      TextView textInputCounter = ViewBindings.findChildViewById(rootView, id);
      if (textInputCounter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topContainer;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.vKeyboard;
      View vKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (vKeyboard == null) {
        break missingId;
      }

      return new ActivityBioGeneratorBinding((LinearLayout) rootView, bioContainer,
          bioScrollViewContainer, bottomContainer, clearButton, constraintLayout, generateButton,
          interestsInput, remainingCallsLabel, textInputCounter, toolbar, topContainer, vKeyboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
