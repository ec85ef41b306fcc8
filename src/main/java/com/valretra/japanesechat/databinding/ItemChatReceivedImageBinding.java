/*
 * Binds one received-image chat row, with a card, the message image, a status icon and two text
 * views, to typed fields on a ConstraintLayout root. Both inflate methods end in bind, which can
 * also be called directly on an existing row view. bind requires all five children to be found
 * before it builds the binding, and it throws naming the first one missing. Because the fields are
 * final and non-null, callers can use them without checks.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Native view binding for item_chat_received_image.xml.
 */
public final class ItemChatReceivedImageBinding implements ViewBinding {
  /**
   * This is the row root returned by getRoot. bind casts the view to ConstraintLayout before
   * storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardMessage;

  @NonNull
  public final ImageView ivMessageImage;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final TextView msgid;

  @NonNull
  public final TextView tvMessageTime;

  /**
   * The constructor is private, so instances come only from bind, after each view has been found.
   */
  private ItemChatReceivedImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardMessage, @NonNull ImageView ivMessageImage,
      @NonNull ImageView ivMessageStatus, @NonNull TextView msgid,
      @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.cardMessage = cardMessage;
    this.ivMessageImage = ivMessageImage;
    this.ivMessageStatus = ivMessageStatus;
    this.msgid = msgid;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatReceivedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatReceivedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so parent only affects layout params. With
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_chat_received_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatReceivedImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null result breaks out of this block with id set to the view that failed. Only the return
    // at the end of the block avoids the throw.
    missingId: {
      id = R.id.card_message;
      CardView cardMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMessage == null) {
        break missingId;
      }

      id = R.id.iv_message_image;
      ImageView ivMessageImage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageImage == null) {
        break missingId;
      }

      id = R.id.iv_message_status;
      ImageView ivMessageStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageStatus == null) {
        break missingId;
      }

      id = R.id.msgid;
      TextView msgid = ViewBindings.findChildViewById(rootView, id);
      if (msgid == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new ItemChatReceivedImageBinding((ConstraintLayout) rootView, cardMessage,
          ivMessageImage, ivMessageStatus, msgid, tvMessageTime);
    }
    // Example: if card_message and iv_message_image are found but iv_message_status is not, id is
    // R.id.iv_message_status, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
