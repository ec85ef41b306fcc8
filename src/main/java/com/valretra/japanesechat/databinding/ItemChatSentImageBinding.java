/*
 * Gives direct, typed access to the five required children of its layout, all located once. The
 * static inflate methods create the row and pass its root to bind. bind checks the card first and
 * the time text last. It returns a binding only when none is missing, and otherwise throws a
 * NullPointerException that names the absent ID.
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
 * View Binding class for item_chat_sent_image.xml layout
 */
public final class ItemChatSentImageBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout and handed back by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null children, each set once from bind's lookups; the binding has no other state.
   */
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

  private ItemChatSentImageBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemChatSentImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row root rather than parent, which bind must
    // receive; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_chat_sent_image, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where a null parent would throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSentImageBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Labeled block: every break skips the constructor call and falls to the error path with id
    // still set to the failed lookup.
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

      return new ItemChatSentImageBinding((ConstraintLayout) rootView, cardMessage, ivMessageImage,
          ivMessageStatus, msgid, tvMessageTime);
    }
    // Converts the int ID to its resource name so the message reads like package:id/msgid rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
