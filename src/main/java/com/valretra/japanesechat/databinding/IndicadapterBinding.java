/*
 * Binds the indicadapter layout's text views and one image view to typed fields on a LinearLayout
 * root. inflate builds the layout and passes the root to bind, which may also be given a view
 * inflated elsewhere. bind resolves eight child ids in sequence and returns a binding only when
 * all are present. Otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Native view binding for indicadapter.xml.
 */
public final class IndicadapterBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. It is a LinearLayout because bind casts the bound view
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gains;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final TextView like;

  @NonNull
  public final TextView ouvert;

  @NonNull
  public final TextView retire;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView titre;

  /**
   * The constructor is private, so only bind creates instances, and only after every argument was
   * found non-null.
   */
  private IndicadapterBinding(@NonNull LinearLayout rootView, @NonNull TextView gains,
      @NonNull ImageView heart, @NonNull TextView like, @NonNull TextView ouvert,
      @NonNull TextView retire, @NonNull TextView textView48, @NonNull TextView textView51,
      @NonNull TextView titre) {
    this.rootView = rootView;
    this.gains = gains;
    this.heart = heart;
    this.like = like;
    this.ouvert = ouvert;
    this.retire = retire;
    this.textView48 = textView48;
    this.textView51 = textView51;
    this.titre = titre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicadapterBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives no parent, so the root is neither attached nor given a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so attaching happens on the next lines. A true
    // attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.indicadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicadapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A failed lookup breaks out of this labeled block with id left on the view that was missing.
    // The block's final return means the throw below is reached only through a break.
    missingId: {
      id = R.id.gains;
      TextView gains = ViewBindings.findChildViewById(rootView, id);
      if (gains == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.like;
      TextView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.ouvert;
      TextView ouvert = ViewBindings.findChildViewById(rootView, id);
      if (ouvert == null) {
        break missingId;
      }

      id = R.id.retire;
      TextView retire = ViewBindings.findChildViewById(rootView, id);
      if (retire == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.id.titre;
      TextView titre = ViewBindings.findChildViewById(rootView, id);
      if (titre == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound view is not a LinearLayout, even when
      // all eight children exist.
      return new IndicadapterBinding((LinearLayout) rootView, gains, heart, like, ouvert, retire,
          textView48, textView51, titre);
    }
    // Example: with gains and heart present but like missing, id is R.id.like, and the message
    // ends with that id's resource name in the form package:id/like.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
