/*
 * Gives typed, non-null access to the views of the activity_call layout, a ConstraintLayout root
 * holding nineteen child views that include two WebRTC SurfaceViewRenderer video surfaces. Both
 * inflate overloads build the layout and pass its root to bind. bind looks up every child ID in a
 * fixed order and builds an instance only when all of them are found. Otherwise it throws a
 * NullPointerException that names the first ID it could not find. Every field is final and set
 * once in the private constructor, so an instance always refers to the views of one inflated tree.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

import org.webrtc.SurfaceViewRenderer;

public final class ActivityCallBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. Its ConstraintLayout type is guaranteed by
   * the cast in bind, not by the inflate call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerTxt;

  @NonNull
  public final LinearLayout audioOnlyContainer;

  @NonNull
  public final ImageView btnAnswer;

  @NonNull
  public final ImageView btnCameraToggle;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final ImageView btnEndCall;

  @NonNull
  public final ImageView btnMicToggle;

  @NonNull
  public final ImageView btnSpeakerToggle;

  @NonNull
  public final LinearLayout callerInfo;

  @NonNull
  public final LinearLayout containerCameraToggle;

  @NonNull
  public final TextView declineTxt;

  @NonNull
  public final ImageView imgCallerPhoto;

  @NonNull
  public final LinearLayout layoutIncomingCall;

  @NonNull
  public final LinearLayout layoutOngoingCall;

  /**
   * The binding only holds references to the two renderers and never calls anything on them, so
   * setting them up and releasing them is left to whoever uses the binding.
   */
  @NonNull
  public final SurfaceViewRenderer localVideoView;

  @NonNull
  public final SurfaceViewRenderer remoteVideoView;

  @NonNull
  public final TextView txtCallStatus;

  @NonNull
  public final TextView txtCallerName;

  @NonNull
  public final FrameLayout videoContainer;

  private ActivityCallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView answerTxt,
                              @NonNull LinearLayout audioOnlyContainer, @NonNull ImageView btnAnswer,
      @NonNull ImageView btnCameraToggle, @NonNull ImageView btnDecline,
      @NonNull ImageView btnEndCall, @NonNull ImageView btnMicToggle,
      @NonNull ImageView btnSpeakerToggle, @NonNull LinearLayout callerInfo,
      @NonNull LinearLayout containerCameraToggle, @NonNull TextView declineTxt,
      @NonNull ImageView imgCallerPhoto, @NonNull LinearLayout layoutIncomingCall,
      @NonNull LinearLayout layoutOngoingCall, @NonNull SurfaceViewRenderer localVideoView,
      @NonNull SurfaceViewRenderer remoteVideoView, @NonNull TextView txtCallStatus,
      @NonNull TextView txtCallerName, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.answerTxt = answerTxt;
    this.audioOnlyContainer = audioOnlyContainer;
    this.btnAnswer = btnAnswer;
    this.btnCameraToggle = btnCameraToggle;
    this.btnDecline = btnDecline;
    this.btnEndCall = btnEndCall;
    this.btnMicToggle = btnMicToggle;
    this.btnSpeakerToggle = btnSpeakerToggle;
    this.callerInfo = callerInfo;
    this.containerCameraToggle = containerCameraToggle;
    this.declineTxt = declineTxt;
    this.imgCallerPhoto = imgCallerPhoto;
    this.layoutIncomingCall = layoutIncomingCall;
    this.layoutOngoingCall = layoutOngoingCall;
    this.localVideoView = localVideoView;
    this.remoteVideoView = remoteVideoView;
    this.txtCallStatus = txtCallStatus;
    this.txtCallerName = txtCallerName;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false creates a detached tree with no parent-derived layout
    // params, for callers that install the root themselves.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, when attaching, LayoutInflater returns the parent
    // instead of the layout root, and bind needs the layout root. A non-null parent still supplies
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      // The root is added as the parent's last child, using the LayoutParams it received during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose descendants carry all nineteen IDs. The lookup
   * searches below rootView, so an ID placed only on the root itself does not count.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one shared error path. Any missing view breaks out of it, and the
    // success path returns from inside, so the code after the block runs only on failure.
    missingId: {
      // id is updated before each lookup so that after a break it still holds the ID that failed.
      // For example, if answer_txt is found but audio_only_container is not, the exception names
      // audio_only_container. Checking stops at the first missing view, so later IDs are never
      // tested.
      id = R.id.answer_txt;
      TextView answerTxt = ViewBindings.findChildViewById(rootView, id);
      if (answerTxt == null) {
        break missingId;
      }

      id = R.id.audio_only_container;
      LinearLayout audioOnlyContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioOnlyContainer == null) {
        break missingId;
      }

      id = R.id.btn_answer;
      ImageView btnAnswer = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswer == null) {
        break missingId;
      }

      id = R.id.btn_camera_toggle;
      ImageView btnCameraToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraToggle == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      ImageView btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      id = R.id.btn_end_call;
      ImageView btnEndCall = ViewBindings.findChildViewById(rootView, id);
      if (btnEndCall == null) {
        break missingId;
      }

      id = R.id.btn_mic_toggle;
      ImageView btnMicToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnMicToggle == null) {
        break missingId;
      }

      id = R.id.btn_speaker_toggle;
      ImageView btnSpeakerToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeakerToggle == null) {
        break missingId;
      }

      id = R.id.caller_info;
      LinearLayout callerInfo = ViewBindings.findChildViewById(rootView, id);
      if (callerInfo == null) {
        break missingId;
      }

      id = R.id.container_camera_toggle;
      LinearLayout containerCameraToggle = ViewBindings.findChildViewById(rootView, id);
      if (containerCameraToggle == null) {
        break missingId;
      }

      id = R.id.decline_txt;
      TextView declineTxt = ViewBindings.findChildViewById(rootView, id);
      if (declineTxt == null) {
        break missingId;
      }

      id = R.id.img_caller_photo;
      ImageView imgCallerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgCallerPhoto == null) {
        break missingId;
      }

      id = R.id.layout_incoming_call;
      LinearLayout layoutIncomingCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncomingCall == null) {
        break missingId;
      }

      id = R.id.layout_ongoing_call;
      LinearLayout layoutOngoingCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutOngoingCall == null) {
        break missingId;
      }

      id = R.id.local_video_view;
      SurfaceViewRenderer localVideoView = ViewBindings.findChildViewById(rootView, id);
      if (localVideoView == null) {
        break missingId;
      }

      id = R.id.remote_video_view;
      SurfaceViewRenderer remoteVideoView = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoView == null) {
        break missingId;
      }

      id = R.id.txt_call_status;
      TextView txtCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtCallStatus == null) {
        break missingId;
      }

      id = R.id.txt_caller_name;
      TextView txtCallerName = ViewBindings.findChildViewById(rootView, id);
      if (txtCallerName == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout, even
      // when every child was found.
      return new ActivityCallBinding((ConstraintLayout) rootView, answerTxt, audioOnlyContainer,
          btnAnswer, btnCameraToggle, btnDecline, btnEndCall, btnMicToggle, btnSpeakerToggle,
          callerInfo, containerCameraToggle, declineTxt, imgCallerPhoto, layoutIncomingCall,
          layoutOngoingCall, localVideoView, remoteVideoView, txtCallStatus, txtCallerName,
          videoContainer);
    }
    // getResourceName returns the full "package:type/entry" form, so the message ends in something
    // like "id/btn_decline" rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
