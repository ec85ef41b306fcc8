/*
 * Wraps the notification_call_layout resource in one object: a RelativeLayout root plus six public
 * view fields. Both inflate overloads end in bind, and bind can also be called directly on a view
 * that is already inflated. bind resolves all six children by ID before it calls the constructor,
 * so a binding exists only when every view was found.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class NotificationCallLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonAccept;

  @NonNull
  public final ImageView buttonDecline;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextView callType;

  @NonNull
  public final TextView callerName;

  @NonNull
  public final ImageView callerPhoto;

  private NotificationCallLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonAccept, @NonNull ImageView buttonDecline,
      @NonNull LinearLayout buttonsContainer, @NonNull TextView callType,
      @NonNull TextView callerName, @NonNull ImageView callerPhoto) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonDecline = buttonDecline;
    this.buttonsContainer = buttonsContainer;
    this.callType = callType;
    this.callerName = callerName;
    this.callerPhoto = callerPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so adding happens only through the addView below;
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.notification_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCallLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching rootView's descendants, so a break leaves id
    // holding the first view, in this order, that was not found.
    missingId: {
      id = R.id.button_accept;
      ImageView buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.button_decline;
      ImageView buttonDecline = ViewBindings.findChildViewById(rootView, id);
      if (buttonDecline == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.call_type;
      TextView callType = ViewBindings.findChildViewById(rootView, id);
      if (callType == null) {
        break missingId;
      }

      id = R.id.caller_name;
      TextView callerName = ViewBindings.findChildViewById(rootView, id);
      if (callerName == null) {
        break missingId;
      }

      id = R.id.caller_photo;
      ImageView callerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (callerPhoto == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new NotificationCallLayoutBinding((RelativeLayout) rootView, buttonAccept,
          buttonDecline, buttonsContainer, callType, callerName, callerPhoto);
    }
    // If only the decline button is absent, id is R.id.button_decline and the message ends with
    // its full resource name, in package:id/button_decline form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
