/*
 * Gives the profile tools screen typed access to its two action buttons and the two sections that
 * hold them, under a ScrollView root. inflate creates the view tree and hands it to bind. bind
 * checks that all four children exist before the private constructor stores them, so every public
 * field is non-null once an instance exists.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

/**
 * Binding for fragment_profile_tools: four required children under a ScrollView root.
 */
public final class FragmentProfileToolsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnAnalyzeNow;

  @NonNull
  public final AppCompatButton btnGenerateBio;

  @NonNull
  public final LinearLayout layBioGenerator;

  @NonNull
  public final LinearLayout layPhotoAnalyzer;

  private FragmentProfileToolsBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton btnAnalyzeNow, @NonNull AppCompatButton btnGenerateBio,
      @NonNull LinearLayout layBioGenerator, @NonNull LinearLayout layPhotoAnalyzer) {
    this.rootView = rootView;
    this.btnAnalyzeNow = btnAnalyzeNow;
    this.btnGenerateBio = btnGenerateBio;
    this.layBioGenerator = layBioGenerator;
    this.layPhotoAnalyzer = layPhotoAnalyzer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call; the parent is used only for layout params, and
    // the explicit addView below attaches the root when asked. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileToolsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_analyze_now;
      // Lookups run in field order and stop at the first failure. If both buttons are missing,
      // only btn_analyze_now is reported, and fixing it exposes the next one on the following run.
      AppCompatButton btnAnalyzeNow = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyzeNow == null) {
        break missingId;
      }

      id = R.id.btn_generate_bio;
      AppCompatButton btnGenerateBio = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateBio == null) {
        break missingId;
      }

      id = R.id.lay_bio_generator;
      LinearLayout layBioGenerator = ViewBindings.findChildViewById(rootView, id);
      if (layBioGenerator == null) {
        break missingId;
      }

      id = R.id.lay_photo_analyzer;
      LinearLayout layPhotoAnalyzer = ViewBindings.findChildViewById(rootView, id);
      if (layPhotoAnalyzer == null) {
        break missingId;
      }

      // The ScrollView cast throws ClassCastException if bind is given a root of another type,
      // even when all four children were found.
      return new FragmentProfileToolsBinding((ScrollView) rootView, btnAnalyzeNow, btnGenerateBio,
          layBioGenerator, layPhotoAnalyzer);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the
    // NullPointerException names the layout id, for example one ending in :id/lay_photo_analyzer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
