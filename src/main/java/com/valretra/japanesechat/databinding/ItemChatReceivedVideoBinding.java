/*
 * Holds the views of the item_chat_received_video layout as final fields, found once rather than
 * on every use. Both inflate overloads end in bind, which looks up six children by ID in a fixed
 * order. It builds the binding only if all six are present, and otherwise throws a
 * NullPointerException naming the first missing ID. The private constructor means instances come
 * only from these factories.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class ItemChatReceivedVideoBinding implements ViewBinding {
  /**
   * Layout's top view, returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public child field is set once from a successful lookup in bind, so none is null while
   * the binding exists.
   */
  @NonNull
  public final ImageButton btnPlayVideo;

  @NonNull
  public final CardView cardMessage;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final TextView msgid;

  @NonNull
  public final TextView tvMessageTime;

  @NonNull
  public final TextView tvVideoLabel;

  private ItemChatReceivedVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlayVideo, @NonNull CardView cardMessage,
      @NonNull ImageView ivMessageStatus, @NonNull TextView msgid,
      @NonNull TextView tvMessageTime, @NonNull TextView tvVideoLabel) {
    this.rootView = rootView;
    this.btnPlayVideo = btnPlayVideo;
    this.cardMessage = cardMessage;
    this.ivMessageStatus = ivMessageStatus;
    this.msgid = msgid;
    this.tvMessageTime = tvMessageTime;
    this.tvVideoLabel = tvVideoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatReceivedVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatReceivedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated row, not the parent, and bind needs that
    // row; parent still supplies layout params. Attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_chat_received_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatReceivedVideoBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id set to the ID
    // that was not found.
    missingId: {
      id = R.id.btn_play_video;
      ImageButton btnPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayVideo == null) {
        break missingId;
      }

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

      id = R.id.tv_message_time;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      id = R.id.tv_video_label;
      TextView tvVideoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLabel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemChatReceivedVideoBinding((ConstraintLayout) rootView, btnPlayVideo,
          cardMessage, ivMessageStatus, msgid, tvMessageTime, tvVideoLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
