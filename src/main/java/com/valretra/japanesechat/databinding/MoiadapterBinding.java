/*
 * Binds the R.layout.moiadapter layout, whose root is a LinearLayout, to six child views using the
 * same inflate, bind and private constructor sequence. bind fails with an exception naming the
 * first view it cannot find instead of returning a partial binding.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class MoiadapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adresse;

  @NonNull
  public final RelativeLayout globallaytout;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView productimage;

  @NonNull
  public final TextView temps;

  @NonNull
  public final TextView titre;

  private MoiadapterBinding(@NonNull LinearLayout rootView, @NonNull TextView adresse,
      @NonNull RelativeLayout globallaytout, @NonNull TextView price,
      @NonNull ImageView productimage, @NonNull TextView temps, @NonNull TextView titre) {
    this.rootView = rootView;
    this.adresse = adresse;
    this.globallaytout = globallaytout;
    this.price = price;
    this.productimage = productimage;
    this.temps = temps;
    this.titre = titre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the caller has to add getRoot() to a container itself.
   */
  @NonNull
  public static MoiadapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoiadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachToRoot false makes the result the layout
    // root. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.moiadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoiadapterBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The lookups run in field order from adresse to titre, and the first view that is not found
    // ends the block. For example, if price is absent, id stays R.id.price and productimage, temps
    // and titre are never looked up.
    missingId: {
      id = R.id.adresse;
      TextView adresse = ViewBindings.findChildViewById(rootView, id);
      if (adresse == null) {
        break missingId;
      }

      id = R.id.globallaytout;
      RelativeLayout globallaytout = ViewBindings.findChildViewById(rootView, id);
      if (globallaytout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.productimage;
      ImageView productimage = ViewBindings.findChildViewById(rootView, id);
      if (productimage == null) {
        break missingId;
      }

      id = R.id.temps;
      TextView temps = ViewBindings.findChildViewById(rootView, id);
      if (temps == null) {
        break missingId;
      }

      id = R.id.titre;
      TextView titre = ViewBindings.findChildViewById(rootView, id);
      if (titre == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws a ClassCastException if the
      // root given to bind is not a LinearLayout.
      return new MoiadapterBinding((LinearLayout) rootView, adresse, globallaytout, price,
          productimage, temps, titre);
    }
    // id holds the id of the view that was not found, and its resource name is built into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
