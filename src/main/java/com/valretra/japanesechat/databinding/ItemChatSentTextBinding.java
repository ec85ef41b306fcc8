/*
 * Binds the five required child views of the item_chat_sent_text layout, including the message
 * text and time views, to final fields. Callers either inflate the layout through one of the two
 * inflate methods or pass an existing root to bind. Both paths end in bind, which looks up each
 * child in turn and throws a NullPointerException naming the first one missing. The returned
 * binding only holds references and keeps no further state.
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
 * View Binding class for item_chat_sent_text.xml layout
 */
public final class ItemChatSentTextBinding implements ViewBinding {
  /**
   * getRoot returns this; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned once in the private constructor, which only bind calls, after all lookups came back
   * non-null.
   */
  @NonNull
  public final CardView cardMessage;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final TextView msgid;

  @NonNull
  public final TextView tvMessageText;

  @NonNull
  public final TextView tvMessageTime;

  private ItemChatSentTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardMessage, @NonNull ImageView ivMessageStatus, @NonNull TextView msgid,
      @NonNull TextView tvMessageText, @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.cardMessage = cardMessage;
    this.ivMessageStatus = ivMessageStatus;
    this.msgid = msgid;
    this.tvMessageText = tvMessageText;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the inflater returns the row root; parent is used for
    // layout params only.
    View root = inflater.inflate(R.layout.item_chat_sent_text, parent, false);
    if (attachToParent) {
      // Manual attach after inflation; needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSentTextBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Breaks target this label, so control passes to the throw below with id naming the view not
    // found.
    missingId: {
      id = R.id.card_message;
      CardView cardMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMessage == null) {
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

      id = R.id.tv_message_text;
      TextView tvMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      // Every lookup succeeded; ClassCastException here means the root is not a ConstraintLayout.
      return new ItemChatSentTextBinding((ConstraintLayout) rootView, cardMessage, ivMessageStatus,
          msgid, tvMessageText, tvMessageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
