/*
 * Holds typed references to the views of the chatlist layout, whose root is a TableLayout with one
 * ImageView and six TextViews beneath it. Both inflate overloads inflate that layout and hand its
 * root to bind. bind looks up every child by id and builds an instance only when all seven are
 * found; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class ChatlistBinding implements ViewBinding {
  /**
   * Typed as TableLayout so getRoot can return the narrower type without a cast, which the View
   * return type of ViewBinding allows.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView descriptionn;

  @NonNull
  public final TextView howon;

  @NonNull
  public final TextView idchat;

  @NonNull
  public final ImageView imgn;

  @NonNull
  public final TextView ph;

  @NonNull
  public final TextView reponse;

  @NonNull
  public final TextView titren;

  private ChatlistBinding(@NonNull TableLayout rootView, @NonNull TextView descriptionn,
      @NonNull TextView howon, @NonNull TextView idchat, @NonNull ImageView imgn,
      @NonNull TextView ph, @NonNull TextView reponse, @NonNull TextView titren) {
    this.rootView = rootView;
    this.descriptionn = descriptionn;
    this.howon = howon;
    this.idchat = idchat;
    this.imgn = imgn;
    this.ph = ph;
    this.reponse = reponse;
    this.titren = titren;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatlistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the layout's own root rather than parent,
    // which is what bind needs. Attaching is left to addView below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chatlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatlistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each lookup searches only beneath rootView, not rootView itself, in this fixed order. A root
    // that is not a ViewGroup finds nothing, so descriptionn is the id reported.
    missingId: {
      id = R.id.descriptionn;
      TextView descriptionn = ViewBindings.findChildViewById(rootView, id);
      if (descriptionn == null) {
        break missingId;
      }

      id = R.id.howon;
      TextView howon = ViewBindings.findChildViewById(rootView, id);
      if (howon == null) {
        break missingId;
      }

      id = R.id.idchat;
      TextView idchat = ViewBindings.findChildViewById(rootView, id);
      if (idchat == null) {
        break missingId;
      }

      id = R.id.imgn;
      ImageView imgn = ViewBindings.findChildViewById(rootView, id);
      if (imgn == null) {
        break missingId;
      }

      id = R.id.ph;
      TextView ph = ViewBindings.findChildViewById(rootView, id);
      if (ph == null) {
        break missingId;
      }

      id = R.id.reponse;
      TextView reponse = ViewBindings.findChildViewById(rootView, id);
      if (reponse == null) {
        break missingId;
      }

      id = R.id.titren;
      TextView titren = ViewBindings.findChildViewById(rootView, id);
      if (titren == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a TableLayout, even after all seven
      // children were found.
      return new ChatlistBinding((TableLayout) rootView, descriptionn, howon, idchat, imgn, ph,
          reponse, titren);
    }
    // getResourceName turns the int id into a name of the form package:id/titren, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
