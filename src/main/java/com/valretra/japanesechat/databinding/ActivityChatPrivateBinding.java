/*
 * Gives typed, non-null access to the thirty child views of the activity_chat_private layout,
 * whose root is a ConstraintLayout. The children include buttons, an EditText, a RecyclerView, a
 * Toolbar, a ProgressBar, a VideoView and several nested containers. Either inflate overload
 * creates the tree and passes its root to bind. bind resolves each child ID in turn and returns an
 * instance only when all thirty views exist. Otherwise it throws a NullPointerException that
 * reports the first ID it could not find. Every view reference is final and assigned once, so a
 * binding stays tied to the tree it was built from.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class ActivityChatPrivateBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is typed ConstraintLayout because bind casts
   * the passed root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout audiobox;

  @NonNull
  public final RelativeLayout boxvideo;

  @NonNull
  public final Button btnAttachment;

  @NonNull
  public final ImageButton btnAudioCall;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnCopy;

  @NonNull
  public final ImageButton btnRecord;

  @NonNull
  public final ImageButton btnReport;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ImageButton btnTrash;

  @NonNull
  public final ImageButton btnVideoCall;

  @NonNull
  public final ImageButton cancelrecord;

  @NonNull
  public final CardView cardMessageInput;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final ImageView imgProfile;

  @NonNull
  public final ImageView imgbig;

  @NonNull
  public final TextView iswriting;

  /**
   * This is a nested ConstraintLayout found by its own ID. It is a separate view from rootView,
   * even though both have the same class.
   */
  @NonNull
  public final ConstraintLayout layoutMessageInput;

  @NonNull
  public final RelativeLayout layoutload;

  @NonNull
  public final TextView notsent;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The binding attaches no adapter or layout manager to this RecyclerView. Any list setup is done
   * by the code that owns the binding.
   */
  @NonNull
  public final RecyclerView recyclerChat;

  @NonNull
  public final RelativeLayout relnotsent;

  @NonNull
  public final ImageButton sendrecord;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView timertext;

  /**
   * The type is the androidx.appcompat Toolbar. A layout that uses the framework
   * android.widget.Toolbar under this ID fails in bind with a ClassCastException when the found
   * view is assigned to this type.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserStatus;

  @NonNull
  public final VideoView videoView;

  private ActivityChatPrivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout audiobox, @NonNull RelativeLayout boxvideo,
      @NonNull Button btnAttachment, @NonNull ImageButton btnAudioCall,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnCopy, @NonNull ImageButton btnRecord,
                                     @NonNull ImageButton btnReport, @NonNull Button btnSend,
      @NonNull ImageButton btnTrash, @NonNull ImageButton btnVideoCall,
                                     @NonNull ImageButton cancelrecord, @NonNull CardView cardMessageInput,
      @NonNull EditText editMessage, @NonNull ImageView imgProfile, @NonNull ImageView imgbig,
      @NonNull TextView iswriting, @NonNull ConstraintLayout layoutMessageInput,
      @NonNull RelativeLayout layoutload, @NonNull TextView notsent,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerChat,
                                     @NonNull RelativeLayout relnotsent, @NonNull ImageButton sendrecord,
      @NonNull TextView textView, @NonNull TextView timertext, @NonNull Toolbar toolbar,
      @NonNull TextView tvUserName, @NonNull TextView tvUserStatus, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.audiobox = audiobox;
    this.boxvideo = boxvideo;
    this.btnAttachment = btnAttachment;
    this.btnAudioCall = btnAudioCall;
    this.btnBack = btnBack;
    this.btnCopy = btnCopy;
    this.btnRecord = btnRecord;
    this.btnReport = btnReport;
    this.btnSend = btnSend;
    this.btnTrash = btnTrash;
    this.btnVideoCall = btnVideoCall;
    this.cancelrecord = cancelrecord;
    this.cardMessageInput = cardMessageInput;
    this.editMessage = editMessage;
    this.imgProfile = imgProfile;
    this.imgbig = imgbig;
    this.iswriting = iswriting;
    this.layoutMessageInput = layoutMessageInput;
    this.layoutload = layoutload;
    this.notsent = notsent;
    this.progressBar = progressBar;
    this.recyclerChat = recyclerChat;
    this.relnotsent = relnotsent;
    this.sendrecord = sendrecord;
    this.textView = textView;
    this.timertext = timertext;
    this.toolbar = toolbar;
    this.tvUserName = tvUserName;
    this.tvUserStatus = tvUserStatus;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact root view given to bind. Using it as content or adding it to a parent
    // shows the same views the fields point to.
    return rootView;
  }

  @NonNull
  public static ActivityChatPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root is returned unattached and without layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false. With true it would reach
   * parent.addView and throw a NullPointerException.
   */
  @NonNull
  public static ActivityChatPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent rather than the layout root. So
    // attachment is always deferred, and only a non-null parent's LayoutParams are applied here.
    View root = inflater.inflate(R.layout.activity_chat_private, parent, false);
    if (attachToParent) {
      // The root is appended as the parent's last child, keeping the LayoutParams produced during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatPrivateBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup leave the block with break. The only way past the block is
    // a missing view, because success returns inside it.
    missingId: {
      // id is updated before every lookup, so after a break it holds the failing ID. For example,
      // if audiobox and boxvideo resolve but btn_attachment does not, the message names
      // btn_attachment. Lookups after the first failure are skipped.
      id = R.id.audiobox;
      RelativeLayout audiobox = ViewBindings.findChildViewById(rootView, id);
      if (audiobox == null) {
        break missingId;
      }

      id = R.id.boxvideo;
      RelativeLayout boxvideo = ViewBindings.findChildViewById(rootView, id);
      if (boxvideo == null) {
        break missingId;
      }

      id = R.id.btn_attachment;
      // The declared local type fixes the class each view must have. A view of an unrelated class
      // under this ID throws a ClassCastException here instead of taking the missing-view path.
      Button btnAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachment == null) {
        break missingId;
      }

      id = R.id.btn_audio_call;
      ImageButton btnAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioCall == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      ImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_report;
      ImageButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_trash;
      ImageButton btnTrash = ViewBindings.findChildViewById(rootView, id);
      if (btnTrash == null) {
        break missingId;
      }

      id = R.id.btn_video_call;
      ImageButton btnVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoCall == null) {
        break missingId;
      }

      id = R.id.cancelrecord;
      ImageButton cancelrecord = ViewBindings.findChildViewById(rootView, id);
      if (cancelrecord == null) {
        break missingId;
      }

      id = R.id.card_message_input;
      CardView cardMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (cardMessageInput == null) {
        break missingId;
      }

      id = R.id.edit_message;
      EditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.img_profile;
      ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.imgbig;
      ImageView imgbig = ViewBindings.findChildViewById(rootView, id);
      if (imgbig == null) {
        break missingId;
      }

      id = R.id.iswriting;
      TextView iswriting = ViewBindings.findChildViewById(rootView, id);
      if (iswriting == null) {
        break missingId;
      }

      id = R.id.layout_message_input;
      ConstraintLayout layoutMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageInput == null) {
        break missingId;
      }

      id = R.id.layoutload;
      RelativeLayout layoutload = ViewBindings.findChildViewById(rootView, id);
      if (layoutload == null) {
        break missingId;
      }

      id = R.id.notsent;
      TextView notsent = ViewBindings.findChildViewById(rootView, id);
      if (notsent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_chat;
      RecyclerView recyclerChat = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChat == null) {
        break missingId;
      }

      id = R.id.relnotsent;
      RelativeLayout relnotsent = ViewBindings.findChildViewById(rootView, id);
      if (relnotsent == null) {
        break missingId;
      }

      id = R.id.sendrecord;
      ImageButton sendrecord = ViewBindings.findChildViewById(rootView, id);
      if (sendrecord == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.timertext;
      TextView timertext = ViewBindings.findChildViewById(rootView, id);
      if (timertext == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_user_status;
      TextView tvUserStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUserStatus == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast of rootView fails with a ClassCastException if the layout root is not a
      // ConstraintLayout, after all thirty child checks have passed.
      return new ActivityChatPrivateBinding((ConstraintLayout) rootView, audiobox, boxvideo,
          btnAttachment, btnAudioCall, btnBack, btnCopy, btnRecord, btnReport, btnSend, btnTrash,
          btnVideoCall, cancelrecord, cardMessageInput, editMessage, imgProfile, imgbig, iswriting,
          layoutMessageInput, layoutload, notsent, progressBar, recyclerChat, relnotsent, sendrecord,
          textView, timertext, toolbar, tvUserName, tvUserStatus, videoView);
    }
    // getResourceName expands the integer ID into its "package:type/entry" name, for example one
    // ending in "id/edit_message", so the error names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
