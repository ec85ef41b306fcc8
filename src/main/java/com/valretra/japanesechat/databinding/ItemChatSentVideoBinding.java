/*
 * Exposes the six required child views of the item_chat_sent_video layout as final fields, located
 * once by ID. Callers use either inflate method, which creates the row and delegates to bind, or
 * call bind on a root they already have. bind walks the IDs from the play button to the video
 * label and builds the binding only when all exist. Otherwise it throws a NullPointerException
 * with the missing view's resource name.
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

public final class ItemChatSentVideoBinding implements ViewBinding {
  /**
   * Root view of the row; getRoot returns it and bind fixes its type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public children are final and filled only from non-null lookups, so readers need no null
   * checks.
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

  private ItemChatSentVideoBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemChatSentVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSentVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated row as the return value that bind needs. Attaching is done by
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_chat_sent_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSentVideoBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Any break exits this block past the return, with id left at the ID whose lookup failed.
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

      return new ItemChatSentVideoBinding((ConstraintLayout) rootView, btnPlayVideo, cardMessage,
          ivMessageStatus, msgid, tvMessageTime, tvVideoLabel);
    }
    // getResourceName gives a readable name such as package:id/tv_video_label for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
