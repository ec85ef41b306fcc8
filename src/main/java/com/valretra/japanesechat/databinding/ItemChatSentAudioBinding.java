/*
 * Caches the child views of the item_chat_sent_audio layout in final fields so callers reach them
 * directly. The inflate overloads inflate the layout and hand its root to bind. bind resolves six
 * children by ID, from the play button to the time text, and constructs the binding only when
 * every lookup succeeds. The first absent child stops the process with a NullPointerException
 * carrying its resource name.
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

public final class ItemChatSentAudioBinding implements ViewBinding {
  /**
   * Root of the inflated row, exposed through getRoot; fixed to ConstraintLayout by the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child references below are assigned only from non-null lookups in bind and never change
   * afterwards.
   */
  @NonNull
  public final ImageButton btnPlayAudio;

  @NonNull
  public final CardView cardMessage;

  @NonNull
  public final ImageView ivMessageStatus;

  @NonNull
  public final TextView msgid;

  @NonNull
  public final TextView tvAudioLabel;

  @NonNull
  public final TextView tvMessageTime;

  private ItemChatSentAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlayAudio, @NonNull CardView cardMessage,
      @NonNull ImageView ivMessageStatus, @NonNull TextView msgid, @NonNull TextView tvAudioLabel,
      @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.btnPlayAudio = btnPlayAudio;
    this.cardMessage = cardMessage;
    this.ivMessageStatus = ivMessageStatus;
    this.msgid = msgid;
    this.tvAudioLabel = tvAudioLabel;
    this.tvMessageTime = tvMessageTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatSentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the row is inflated detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatSentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so inflate returns the row itself and parent only shapes
    // layout params. The manual addView below requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_chat_sent_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatSentAudioBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its ID.
    int id;
    // Each break leaves the block with id holding the ID just tried, so the code after it reports
    // exactly that view.
    missingId: {
      id = R.id.btn_play_audio;
      ImageButton btnPlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAudio == null) {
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

      id = R.id.tv_audio_label;
      TextView tvAudioLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioLabel == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      return new ItemChatSentAudioBinding((ConstraintLayout) rootView, btnPlayAudio, cardMessage,
          ivMessageStatus, msgid, tvAudioLabel, tvMessageTime);
    }
    // getResourceName yields a qualified name of the form package:id/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
