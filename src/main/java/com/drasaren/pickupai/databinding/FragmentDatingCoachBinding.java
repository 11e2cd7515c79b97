/*
 * Binds the fragment_dating_coach layout: an AppCompatImageButton, a divider View, an EditText, a
 * RecyclerView, a SwipeRefreshLayout and a TextView under a LinearLayout root. inflate builds the
 * tree and delegates to bind, which finds the six children once, in alphabetical order of field
 * name. bind either returns a binding with every reference set or throws, naming the first absent
 * view. The divider and title ids also appear in the language chooser layout, but each bind
 * searches only under its own root.
 */
package com.drasaren.pickupai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasaren.pickupai.R;

public final class FragmentDatingCoachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnSend;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView rvMessages;

  /**
   * bind checks only that a view with srl_loading exists and has this type, not where it sits
   * relative to rvMessages.
   */
  @NonNull
  public final SwipeRefreshLayout srlLoading;

  @NonNull
  public final TextView title;

  private FragmentDatingCoachBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnSend, @NonNull View divider,
      @NonNull EditText messageInput, @NonNull RecyclerView rvMessages,
      @NonNull SwipeRefreshLayout srlLoading, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.divider = divider;
    this.messageInput = messageInput;
    this.rvMessages = rvMessages;
    this.srlLoading = srlLoading;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDatingCoachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDatingCoachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent to layout params only; the explicit addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dating_coach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDatingCoachBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order is btn_send, divider, messageInput, rv_messages, srl_loading, title; each step
    // overwrites id before its lookup, so a break leaves id on the failed view.
    missingId: {
      id = R.id.btn_send;
      AppCompatImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.srl_loading;
      SwipeRefreshLayout srlLoading = ViewBindings.findChildViewById(rootView, id);
      if (srlLoading == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast needs the layout's own root; binding a different view type throws
      // ClassCastException, and no binding is returned.
      return new FragmentDatingCoachBinding((LinearLayout) rootView, btnSend, divider, messageInput,
          rvMessages, srlLoading, title);
    }
    // If only rv_messages is missing, the first three lookups succeed and the message ends with
    // id/rv_messages; srl_loading and title are never checked in that run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
