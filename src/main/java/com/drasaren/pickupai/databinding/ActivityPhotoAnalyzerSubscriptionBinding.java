/*
 * Binds the photo analyzer subscription screen, whose layout holds fifteen required children: a
 * subscribe button, two image views, a horizontal scroller, two nested linear layouts, six text
 * views, the toolbar and two plain views. inflate creates the tree and passes its root to bind.
 * bind fetches the views one by one in the same order the fields are declared. It builds the
 * instance through the private constructor only when every lookup succeeds. The root must be a
 * LinearLayout, and a missing view ends bind with an exception that names it.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;
import com.drasaren.pickupai.customViews.LogoToolbar;

public final class ActivityPhotoAnalyzerSubscriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton buttonSubscriptions;

  @NonNull
  public final AppCompatImageView crown;

  /**
   * Stored independently of layPackages; bind checks each by its own ID, not how they are nested.
   */
  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final LinearLayout layPackages;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LogoToolbar toolbar;

  @NonNull
  public final TextView txtOr;

  @NonNull
  public final TextView txtSelectPackage;

  @NonNull
  public final TextView unlockInfiniteCharm;

  @NonNull
  public final TextView unlockInfiniteCharmDesc;

  /**
   * view and view2 are typed as plain View, so only View members are available on them without a
   * cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind once every lookup has succeeded; each field is
   * assigned once here and never changes.
   */
  private ActivityPhotoAnalyzerSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton buttonSubscriptions, @NonNull AppCompatImageView crown,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout layPackages,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatImageView logo,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull LogoToolbar toolbar,
      @NonNull TextView txtOr, @NonNull TextView txtSelectPackage,
      @NonNull TextView unlockInfiniteCharm, @NonNull TextView unlockInfiniteCharmDesc,
      @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.buttonSubscriptions = buttonSubscriptions;
    this.crown = crown;
    this.horizontalScrollView = horizontalScrollView;
    this.layPackages = layPackages;
    this.linearLayout = linearLayout;
    this.logo = logo;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
    this.txtOr = txtOr;
    this.txtSelectPackage = txtSelectPackage;
    this.unlockInfiniteCharm = unlockInfiniteCharm;
    this.unlockInfiniteCharmDesc = unlockInfiniteCharmDesc;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoAnalyzerSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the layout are not resolved
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoAnalyzerSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so this call returns the inflated root. The optional addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_photo_analyzer_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoAnalyzerSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. For example, if txt_or and view_2 are both absent, the first nine lookups succeed and
    // the tenth breaks. The message then names txt_or, and view_2 is never checked.
    missingId: {
      id = R.id.buttonSubscriptions;
      // findChildViewById looks below rootView and returns null when nothing has that ID.
      AppCompatButton buttonSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubscriptions == null) {
        break missingId;
      }

      id = R.id.crown;
      AppCompatImageView crown = ViewBindings.findChildViewById(rootView, id);
      if (crown == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.lay_packages;
      LinearLayout layPackages = ViewBindings.findChildViewById(rootView, id);
      if (layPackages == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_or;
      TextView txtOr = ViewBindings.findChildViewById(rootView, id);
      if (txtOr == null) {
        break missingId;
      }

      id = R.id.txt_select_package;
      TextView txtSelectPackage = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectPackage == null) {
        break missingId;
      }

      id = R.id.unlock_infinite_charm;
      TextView unlockInfiniteCharm = ViewBindings.findChildViewById(rootView, id);
      if (unlockInfiniteCharm == null) {
        break missingId;
      }

      id = R.id.unlock_infinite_charm_desc;
      TextView unlockInfiniteCharmDesc = ViewBindings.findChildViewById(rootView, id);
      if (unlockInfiniteCharmDesc == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityPhotoAnalyzerSubscriptionBinding((LinearLayout) rootView,
          buttonSubscriptions, crown, horizontalScrollView, layPackages, linearLayout, logo,
          subtitle, title, toolbar, txtOr, txtSelectPackage, unlockInfiniteCharm,
          unlockInfiniteCharmDesc, view, view2);
    }
    // Reached only by a break; getResourceName turns the integer ID into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
