/*
 * Gives one photo-analysis result page typed access to its image, description, numeric score text,
 * ScoreView and share button. inflate creates the page and bind finds all five children in a fixed
 * order. The private constructor runs only once every lookup has succeeded. The binding keeps no
 * state beyond these references, so it can be rebound for the life of the page view.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.ScoreView;

/**
 * Binding for R.layout.item_photo_analyze_result, one ViewPager2 page; its root fills the pager.
 */
public final class ItemPhotoAnalyzeResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView score;

  @NonNull
  public final ScoreView scoreView;

  @NonNull
  public final ImageButton shareButton;

  private ItemPhotoAnalyzeResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView image, @NonNull TextView score,
      @NonNull ScoreView scoreView, @NonNull ImageButton shareButton) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.score = score;
    this.scoreView = scoreView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoAnalyzeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoAnalyzeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. The root is attached only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_photo_analyze_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoAnalyzeResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      // The view at image must be an ImageView or subclass; a different type throws
      // ClassCastException at this assignment rather than the missing-view error.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.score;
      // score and scoreView are separate ids: the first must be a TextView and the second a
      // ScoreView. Finding one does not satisfy the other.
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreView;
      ScoreView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      // shareButton is looked up last, so it is reported only if the other four exist.
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // Every field passed here was checked non-null above, which is what makes the @NonNull
      // annotations hold.
      return new ItemPhotoAnalyzeResultBinding((LinearLayout) rootView, description, image, score,
          scoreView, shareButton);
    }
    // Example: a layout without scoreView leaves id at R.id.scoreView, and the message ends in
    // :id/scoreView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
