/*
 * Gives typed, non-null access to the five child views of the affichagefriends layout: four
 * TextViews and one ImageView under a RelativeLayout root. The inflate overloads build the tree
 * and hand its root to bind. bind checks each ID in order and either returns a binding holding all
 * five views or throws a NullPointerException naming the first one it could not find.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class AffichagefriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ilotr;

  @NonNull
  public final TextView lastseent;

  @NonNull
  public final TextView photo;

  @NonNull
  public final ImageView profilimg;

  @NonNull
  public final TextView usernamei;

  /**
   * Reached only from bind once every lookup has succeeded, which is what keeps each field
   * non-null.
   */
  private AffichagefriendsBinding(@NonNull RelativeLayout rootView, @NonNull TextView ilotr,
      @NonNull TextView lastseent, @NonNull TextView photo, @NonNull ImageView profilimg,
      @NonNull TextView usernamei) {
    this.rootView = rootView;
    this.ilotr = ilotr;
    this.lastseent = lastseent;
    this.photo = photo;
    this.profilimg = profilimg;
    this.usernamei = usernamei;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AffichagefriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AffichagefriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because attaching would make inflate return the parent instead of
    // the RelativeLayout root. A supplied parent still provides the LayoutParams, and
    // attachToParent then decides whether to add the root.
    View root = inflater.inflate(R.layout.affichagefriends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AffichagefriendsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the error path can report the failing ID. For
    // example, if ilotr and lastseent are found but photo is not, the message names photo.
    int id;
    missingId: {
      id = R.id.ilotr;
      TextView ilotr = ViewBindings.findChildViewById(rootView, id);
      if (ilotr == null) {
        break missingId;
      }

      id = R.id.lastseent;
      TextView lastseent = ViewBindings.findChildViewById(rootView, id);
      if (lastseent == null) {
        break missingId;
      }

      id = R.id.photo;
      TextView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.profilimg;
      ImageView profilimg = ViewBindings.findChildViewById(rootView, id);
      if (profilimg == null) {
        break missingId;
      }

      id = R.id.usernamei;
      TextView usernamei = ViewBindings.findChildViewById(rootView, id);
      if (usernamei == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a RelativeLayout, even with
      // all five children present.
      return new AffichagefriendsBinding((RelativeLayout) rootView, ilotr, lastseent, photo,
          profilimg, usernamei);
    }
    // Only reached after a break. getResourceName turns the saved ID into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
