/*
 * Gives the photo analyzer's main section typed access to its pager, page indicator, previous and
 * next buttons and the summary title and text. inflate builds the section, or bind takes one
 * already inflated, and bind checks all six children before the private constructor stores them.
 * Each instance holds references only. Any missing child stops construction with a
 * NullPointerException that names it.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.PageIndicatorView;

/**
 * Binding for R.layout.photo_analyzer_main, included in activity_photo_analyzer under the id
 * main, which replaces the id of this layout's root. The root starts GONE.
 */
public final class PhotoAnalyzerMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonNext;

  @NonNull
  public final ImageButton buttonPrevious;

  @NonNull
  public final TextView generalSummaryTitle;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final TextView txtGeneralSummary;

  @NonNull
  public final ViewPager2 viewPager;

  private PhotoAnalyzerMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonNext,
      @NonNull ImageButton buttonPrevious, @NonNull TextView generalSummaryTitle,
      @NonNull PageIndicatorView pageIndicator, @NonNull TextView txtGeneralSummary,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.buttonPrevious = buttonPrevious;
    this.generalSummaryTitle = generalSummaryTitle;
    this.pageIndicator = pageIndicator;
    this.txtGeneralSummary = txtGeneralSummary;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoAnalyzerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoAnalyzerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true adds the root and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.photo_analyzer_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoAnalyzerMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonNext;
      // The six lookups run in a fixed order, buttons first, and the first missing view ends the
      // search with id still set to it.
      ImageButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonPrevious;
      ImageButton buttonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrevious == null) {
        break missingId;
      }

      id = R.id.general_summary_title;
      TextView generalSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (generalSummaryTitle == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      // pageIndicator must be a PageIndicatorView or subclass; a different view at this id throws
      // ClassCastException at the assignment.
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_general_summary;
      TextView txtGeneralSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtGeneralSummary == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The pager is checked last, so a missing viewPager is reported only when the other five
      // exist.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every argument here was checked non-null above, which is what lets the public fields carry
      // @NonNull.
      return new PhotoAnalyzerMainBinding((LinearLayout) rootView, buttonNext, buttonPrevious,
          generalSummaryTitle, pageIndicator, txtGeneralSummary, viewPager);
    }
    // Example: without general_summary_title, the buttons pass, id is left at
    // R.id.general_summary_title, and the message ends in :id/general_summary_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
