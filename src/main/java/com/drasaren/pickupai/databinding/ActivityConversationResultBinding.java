/*
 * Wraps the conversation-result screen's view tree and exposes its ten required child views as
 * final fields, so callers reach them without repeated lookups. The inflate methods build the tree
 * from the layout resource and pass its root to bind. bind finds every child by ID, casts the root
 * to LinearLayout and creates the instance through the private constructor. Instances come only
 * from bind, so a returned binding has every field set, and a missing view makes bind throw
 * instead of returning a partial object.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public final class ActivityConversationResultBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the given view to that type; any other root fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bPersonality;

  @NonNull
  public final AppCompatButton btnCrop;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final AppCompatButton btnUploadNew;

  @NonNull
  public final ImageView ivScreenshot;

  @NonNull
  public final ConstraintLayout layButtons;

  @NonNull
  public final LinearLayout llResponses;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final LogoToolbar toolbar;

  @NonNull
  public final TextView tvRemainingCalls;

  private ActivityConversationResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton bPersonality, @NonNull AppCompatButton btnCrop,
      @NonNull AppCompatButton btnUpload, @NonNull AppCompatButton btnUploadNew,
      @NonNull ImageView ivScreenshot, @NonNull ConstraintLayout layButtons,
      @NonNull LinearLayout llResponses, @NonNull ScrollView svContent,
      @NonNull LogoToolbar toolbar, @NonNull TextView tvRemainingCalls) {
    this.rootView = rootView;
    this.bPersonality = bPersonality;
    this.btnCrop = btnCrop;
    this.btnUpload = btnUpload;
    this.btnUploadNew = btnUploadNew;
    this.ivScreenshot = ivScreenshot;
    this.layButtons = layButtons;
    this.llResponses = llResponses;
    this.svContent = svContent;
    this.toolbar = toolbar;
    this.tvRemainingCalls = tvRemainingCalls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout parameters are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout parameters for the root, but with attach
    // false, so the call returns the inflated root itself rather than parent; attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.activity_conversation_result, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationResultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so on the first null result the break leaves
    // id naming that view. Lookups run in a fixed order, so when several views are missing only
    // the earliest one, such as b_personality before btn_crop, is reported.
    missingId: {
      id = R.id.b_personality;
      // findChildViewById looks in the views below rootView and returns null when none has the ID.
      ImageButton bPersonality = ViewBindings.findChildViewById(rootView, id);
      if (bPersonality == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      AppCompatButton btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      AppCompatButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_upload_new;
      AppCompatButton btnUploadNew = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadNew == null) {
        break missingId;
      }

      id = R.id.iv_screenshot;
      ImageView ivScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshot == null) {
        break missingId;
      }

      id = R.id.lay_buttons;
      ConstraintLayout layButtons = ViewBindings.findChildViewById(rootView, id);
      if (layButtons == null) {
        break missingId;
      }

      id = R.id.ll_responses;
      LinearLayout llResponses = ViewBindings.findChildViewById(rootView, id);
      if (llResponses == null) {
        break missingId;
      }

      id = R.id.svContent;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LogoToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_remaining_calls;
      TextView tvRemainingCalls = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingCalls == null) {
        break missingId;
      }

      return new ActivityConversationResultBinding((LinearLayout) rootView, bPersonality, btnCrop,
          btnUpload, btnUploadNew, ivScreenshot, layButtons, llResponses, svContent, toolbar,
          tvRemainingCalls);
    }
    // Reached only through a break; getResourceName turns the integer ID into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
