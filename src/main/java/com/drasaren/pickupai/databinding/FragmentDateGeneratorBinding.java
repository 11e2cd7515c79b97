/*
 * Binds the fragment_date_generator layout, the largest here: fifteen required children of mixed
 * types under a LinearLayout root. They range from input widgets such as an EditText, a SeekBar
 * and a RadioGroup with two RadioButtons to plain Views. inflate builds the tree and hands it to
 * bind, which looks the fifteen up one by one in alphabetical order of field name and stops at the
 * first missing id. The resulting binding keeps every reference in a final field, so code driving
 * this screen reads fields rather than searching the tree.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

public final class FragmentDateGeneratorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatButton generateButton;

  @NonNull
  public final EditText interestsInput;

  /**
   * A FrameLayout container; the binding holds only the container itself, and anything later
   * placed inside it must be reached through this reference.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RadioButton radioDate;

  @NonNull
  public final RadioButton radioDateActivities;

  @NonNull
  public final RadioGroup radioGroupMode;

  @NonNull
  public final TextView radiusLabel;

  @NonNull
  public final SeekBar radiusSlider;

  @NonNull
  public final TextView remainingCallsLabel;

  @NonNull
  public final ImageButton resetLocationButton;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView title;

  /**
   * Both this and vKeyboard are typed only as View, so a view of any class with their ids
   * satisfies bind, and only View methods are available through them.
   */
  @NonNull
  public final View transparentMapView;

  @NonNull
  public final View vKeyboard;

  /**
   * Sixteen positional parameters, several sharing a type (four TextViews, three Views, two
   * RadioButtons); swapping two arguments of the same type compiles but binds the wrong widgets.
   */
  private FragmentDateGeneratorBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatButton generateButton, @NonNull EditText interestsInput,
      @NonNull FrameLayout mapContainer, @NonNull RadioButton radioDate,
      @NonNull RadioButton radioDateActivities, @NonNull RadioGroup radioGroupMode,
      @NonNull TextView radiusLabel, @NonNull SeekBar radiusSlider,
      @NonNull TextView remainingCallsLabel, @NonNull ImageButton resetLocationButton,
      @NonNull TextView textSubtitle, @NonNull TextView title, @NonNull View transparentMapView,
      @NonNull View vKeyboard) {
    this.rootView = rootView;
    this.divider = divider;
    this.generateButton = generateButton;
    this.interestsInput = interestsInput;
    this.mapContainer = mapContainer;
    this.radioDate = radioDate;
    this.radioDateActivities = radioDateActivities;
    this.radioGroupMode = radioGroupMode;
    this.radiusLabel = radiusLabel;
    this.radiusSlider = radiusSlider;
    this.remainingCallsLabel = remainingCallsLabel;
    this.resetLocationButton = resetLocationButton;
    this.textSubtitle = textSubtitle;
    this.title = title;
    this.transparentMapView = transparentMapView;
    this.vKeyboard = vKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is a separate addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_date_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateGeneratorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // With fifteen lookups, a layout missing several ids reports only the first in this order. For
    // example, if both radiusSlider and title are missing, the message names radiusSlider, and
    // title fails only on a later run once radiusSlider is restored.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // radio_date, radio_date_activities and radio_group_mode are each looked up from rootView on
      // their own, so bind does not check that the buttons sit inside the group.
      id = R.id.radio_date;
      RadioButton radioDate = ViewBindings.findChildViewById(rootView, id);
      if (radioDate == null) {
        break missingId;
      }

      id = R.id.radio_date_activities;
      RadioButton radioDateActivities = ViewBindings.findChildViewById(rootView, id);
      if (radioDateActivities == null) {
        break missingId;
      }

      id = R.id.radio_group_mode;
      RadioGroup radioGroupMode = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMode == null) {
        break missingId;
      }

      id = R.id.radiusLabel;
      TextView radiusLabel = ViewBindings.findChildViewById(rootView, id);
      if (radiusLabel == null) {
        break missingId;
      }

      id = R.id.radiusSlider;
      SeekBar radiusSlider = ViewBindings.findChildViewById(rootView, id);
      if (radiusSlider == null) {
        break missingId;
      }

      id = R.id.remainingCallsLabel;
      TextView remainingCallsLabel = ViewBindings.findChildViewById(rootView, id);
      if (remainingCallsLabel == null) {
        break missingId;
      }

      id = R.id.resetLocationButton;
      ImageButton resetLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (resetLocationButton == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      // The title id also appears in other layouts, but this lookup searches only under this
      // rootView, so those views do not interfere.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transparentMapView;
      View transparentMapView = ViewBindings.findChildViewById(rootView, id);
      if (transparentMapView == null) {
        break missingId;
      }

      id = R.id.vKeyboard;
      View vKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (vKeyboard == null) {
        break missingId;
      }

      // The LinearLayout cast requires rootView to be this layout's root, and the arguments must
      // follow the constructor's order exactly.
      return new FragmentDateGeneratorBinding((LinearLayout) rootView, divider, generateButton,
          interestsInput, mapContainer, radioDate, radioDateActivities, radioGroupMode, radiusLabel,
          radiusSlider, remainingCallsLabel, resetLocationButton, textSubtitle, title,
          transparentMapView, vKeyboard);
    }
    // vKeyboard is the last lookup; if it alone is missing, the fourteen before it succeed and the
    // message ends with id/vKeyboard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
