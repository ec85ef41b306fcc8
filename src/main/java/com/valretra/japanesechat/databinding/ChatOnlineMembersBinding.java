/*
 * Gives typed access to the twelve views of the chat_online_members layout under a LinearLayout
 * root. Either inflate overload ends in bind, which looks up each view by ID in declaration order.
 * It constructs the binding only if all twelve are present, so every public field is non-null on
 * any instance. A missing view stops the lookup at that point and surfaces as a
 * NullPointerException carrying the resource name of the first absent ID. One view, list, is found
 * by the platform's android.R.id.list rather than the app's own R.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Has no setters and only final fields, so a binding keeps the views it was bound to for its whole
 * life; rebinding means calling bind again.
 */
public final class ChatOnlineMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar activityv;

  @NonNull
  public final ImageButton cameraicon;

  /**
   * Declared as FrameLayout here, while the same ID is a LinearLayout in the blocking layout, so
   * the field type follows the layout it comes from.
   */
  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout nvchatlis;

  @NonNull
  public final ImageButton profileicon;

  @NonNull
  public final TextView thetitle;

  @NonNull
  public final ImageButton wallicon;

  /**
   * Takes views in the same order as the fields; several parameters share the ImageButton type, so
   * the call in bind must keep that order to avoid silently swapping buttons.
   */
  private ChatOnlineMembersBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar activityv, @NonNull ImageButton cameraicon,
      @NonNull FrameLayout footer, @NonNull ImageButton goback,
      @NonNull ImageButton imageButton, @NonNull ImageButton imageButton2,
      @NonNull ImageView internet, @NonNull ListView list, @NonNull RelativeLayout nvchatlis,
      @NonNull ImageButton profileicon, @NonNull TextView thetitle,
      @NonNull ImageButton wallicon) {
    this.rootView = rootView;
    this.activityv = activityv;
    this.cameraicon = cameraicon;
    this.footer = footer;
    this.goback = goback;
    this.imageButton = imageButton;
    this.imageButton2 = imageButton2;
    this.internet = internet;
    this.list = list;
    this.nvchatlis = nvchatlis;
    this.profileicon = profileicon;
    this.thetitle = thetitle;
    this.wallicon = wallicon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatOnlineMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no container, such as an activity that will pass getRoot() to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatOnlineMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent only supplies layout params,
    // and attaching happens below so that the inflated view itself, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.chat_online_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatOnlineMembersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first so that a break reports the right name; lookups run top to
    // bottom and the first null ends the block.
    missingId: {
      id = R.id.activityv;
      ProgressBar activityv = ViewBindings.findChildViewById(rootView, id);
      if (activityv == null) {
        break missingId;
      }

      id = R.id.cameraicon;
      ImageButton cameraicon = ViewBindings.findChildViewById(rootView, id);
      if (cameraicon == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.goback;
      ImageButton goback = ViewBindings.findChildViewById(rootView, id);
      if (goback == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButton2;
      ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      // Uses the framework's list ID, so the layout must declare this view as @android:id/list; in
      // an error its resource name would be under the android package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nvchatlis;
      RelativeLayout nvchatlis = ViewBindings.findChildViewById(rootView, id);
      if (nvchatlis == null) {
        break missingId;
      }

      id = R.id.profileicon;
      ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
      if (profileicon == null) {
        break missingId;
      }

      id = R.id.thetitle;
      TextView thetitle = ViewBindings.findChildViewById(rootView, id);
      if (thetitle == null) {
        break missingId;
      }

      id = R.id.wallicon;
      ImageButton wallicon = ViewBindings.findChildViewById(rootView, id);
      if (wallicon == null) {
        break missingId;
      }

      return new ChatOnlineMembersBinding((LinearLayout) rootView, activityv, cameraicon, footer,
          goback, imageButton, imageButton2, internet, list, nvchatlis, profileicon, thetitle,
          wallicon);
    }
    // Resolves the leftover id to its full name; e.g. if only wallicon is missing, all eleven
    // earlier lookups pass and the message names wallicon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
