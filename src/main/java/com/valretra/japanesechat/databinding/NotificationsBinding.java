/*
 * Wraps the notifications layout in one object: a LinearLayout root plus twelve public view
 * fields, among them a progress bar, several image buttons, a footer and a ListView. The two
 * inflate overloads chain into bind, which looks up every child by ID and builds the object only
 * when all twelve were found. If any view is missing, bind throws instead of returning a partly
 * filled binding, so each public field is non-null once an instance exists.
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

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar activityv;

  @NonNull
  public final ImageButton cameraicon;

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
  public final ImageButton profileicon;

  @NonNull
  public final RelativeLayout relativeLayout18;

  @NonNull
  public final TextView thetitle;

  @NonNull
  public final ImageButton wallicon;

  private NotificationsBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar activityv,
      @NonNull ImageButton cameraicon, @NonNull FrameLayout footer, @NonNull ImageButton goback,
      @NonNull ImageButton imageButton, @NonNull ImageButton imageButton2,
      @NonNull ImageView internet, @NonNull ListView list, @NonNull ImageButton profileicon,
      @NonNull RelativeLayout relativeLayout18, @NonNull TextView thetitle,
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
    this.profileicon = profileicon;
    this.relativeLayout18 = relativeLayout18;
    this.thetitle = thetitle;
    this.wallicon = wallicon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a root with no parent container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here because attachment is always false; the
    // explicit addView below performs any attaching, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID into id first, so breaking out of this labeled block skips the
    // constructor call and leaves id naming the first view that was not found in the order
    // checked.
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

      // Unlike the other lookups this uses the platform ID android.R.id.list, not one declared by
      // the app, so the ListView in the layout must carry that framework ID to be found.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.profileicon;
      ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
      if (profileicon == null) {
        break missingId;
      }

      id = R.id.relativeLayout18;
      RelativeLayout relativeLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout18 == null) {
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

      // The cast requires the view handed to bind to be a LinearLayout; any other root type throws
      // ClassCastException here even though all twelve children were found.
      return new NotificationsBinding((LinearLayout) rootView, activityv, cameraicon, footer,
          goback, imageButton, imageButton2, internet, list, profileicon, relativeLayout18, thetitle,
          wallicon);
    }
    // If only wallicon is absent, the eleven earlier lookups succeed and id ends as R.id.wallicon,
    // whose full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
