/*
 * Binds the views of the inappintro layout to typed fields, so callers can reach them without
 * looking each one up. Both inflate methods build the view tree and then hand it to bind, and a
 * caller that already has an inflated view can call bind directly. bind looks up all nine child
 * views by id in a fixed order and creates the binding only when every one is found. On the first
 * failed lookup it throws instead, naming that id. The fields are final and are set once in the
 * private constructor, so a binding always points into the one tree it was built from.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Native view binding for inappintro.xml.
 */
public final class InappintroBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree. It is private and exposed through getRoot, which
   * returns it typed as RelativeLayout rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPurchase;

  @NonNull
  public final TextView freeOrPremium;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final TextView pleasewaitt;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RelativeLayout relativeLayout10;

  @NonNull
  public final RelativeLayout relativeLayout9;

  @NonNull
  public final RelativeLayout screenWait;

  @NonNull
  public final TextView thetitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null before it gets here.
   */
  private InappintroBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonPurchase,
      @NonNull TextView freeOrPremium, @NonNull ImageButton goback, @NonNull TextView pleasewaitt,
      @NonNull ProgressBar progressBar1, @NonNull RelativeLayout relativeLayout10,
      @NonNull RelativeLayout relativeLayout9, @NonNull RelativeLayout screenWait,
      @NonNull TextView thetitle) {
    this.rootView = rootView;
    this.buttonPurchase = buttonPurchase;
    this.freeOrPremium = freeOrPremium;
    this.goback = goback;
    this.pleasewaitt = pleasewaitt;
    this.progressBar1 = progressBar1;
    this.relativeLayout10 = relativeLayout10;
    this.relativeLayout9 = relativeLayout9;
    this.screenWait = screenWait;
    this.thetitle = thetitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InappintroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must add getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InappintroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so parent only supplies layout params here and the
    // attach happens on the next lines. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.inappintro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InappintroBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, with id
    // still holding the id that failed. Execution can leave the block normally only through the
    // return at its end, so the throw runs only on a miss.
    missingId: {
      id = R.id.button_purchase;
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.free_or_premium;
      TextView freeOrPremium = ViewBindings.findChildViewById(rootView, id);
      if (freeOrPremium == null) {
        break missingId;
      }

      id = R.id.goback;
      ImageButton goback = ViewBindings.findChildViewById(rootView, id);
      if (goback == null) {
        break missingId;
      }

      id = R.id.pleasewaitt;
      TextView pleasewaitt = ViewBindings.findChildViewById(rootView, id);
      if (pleasewaitt == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout10;
      RelativeLayout relativeLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout10 == null) {
        break missingId;
      }

      id = R.id.relativeLayout9;
      RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout9 == null) {
        break missingId;
      }

      id = R.id.screen_wait;
      RelativeLayout screenWait = ViewBindings.findChildViewById(rootView, id);
      if (screenWait == null) {
        break missingId;
      }

      id = R.id.thetitle;
      TextView thetitle = ViewBindings.findChildViewById(rootView, id);
      if (thetitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Binding a view of another type
      // throws ClassCastException here, even when all nine children were found.
      return new InappintroBinding((RelativeLayout) rootView, buttonPurchase, freeOrPremium,
          goback, pleasewaitt, progressBar1, relativeLayout10, relativeLayout9, screenWait,
          thetitle);
    }
    // Example: if button_purchase and free_or_premium are found but goback is not, id still equals
    // R.id.goback. The exception message then ends with that id's full resource name, in the form
    // package:id/goback.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
