/*
 * Gives typed, non-null access to the views of the settings layout. inflate builds the tree and
 * passes it to bind, which looks up each required child by ID. bind throws, naming the first child
 * it cannot find, and otherwise hands all of them to the private constructor; getRoot then returns
 * the root RelativeLayout. The binding keeps only final references, each set once during
 * construction.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class SettingsBinding implements ViewBinding {
  /**
   * Private so callers reach the root through getRoot; bind casts its argument to RelativeLayout,
   * so a layout with any other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar activityv;

  @NonNull
  public final Button blockingsettings;

  @NonNull
  public final ImageButton cameraicon;

  @NonNull
  public final ImageView chevronBlocking;

  @NonNull
  public final ImageView chevronGlobal;

  @NonNull
  public final ImageView chevronPrivacy;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final Button globalsettings;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButton2;

  /**
   * Typed as AppCompatImageView rather than ImageView, so the view under imageView4 must be that
   * class or a subclass, or bind throws ClassCastException; the same holds for imageView5 and
   * imageView6.
   */
  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final Button privacysettings;

  @NonNull
  public final ImageButton profileicon;

  @NonNull
  public final RelativeLayout relativeLayout9;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView thetitle;

  @NonNull
  public final ImageButton wallicon;

  /**
   * Stores the references without checking them; bind is the only caller and has already rejected
   * any null.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar activityv,
      @NonNull Button blockingsettings, @NonNull ImageButton cameraicon,
      @NonNull ImageView chevronBlocking, @NonNull ImageView chevronGlobal,
      @NonNull ImageView chevronPrivacy, @NonNull FrameLayout footer,
      @NonNull Button globalsettings, @NonNull ImageButton goback, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButton2, @NonNull AppCompatImageView imageView4,
      @NonNull AppCompatImageView imageView5, @NonNull AppCompatImageView imageView6,
      @NonNull ImageView internet, @NonNull Button privacysettings,
      @NonNull ImageButton profileicon, @NonNull RelativeLayout relativeLayout9,
      @NonNull ScrollView scrollView1, @NonNull TextView thetitle,
      @NonNull ImageButton wallicon) {
    this.rootView = rootView;
    this.activityv = activityv;
    this.blockingsettings = blockingsettings;
    this.cameraicon = cameraicon;
    this.chevronBlocking = chevronBlocking;
    this.chevronGlobal = chevronGlobal;
    this.chevronPrivacy = chevronPrivacy;
    this.footer = footer;
    this.globalsettings = globalsettings;
    this.goback = goback;
    this.imageButton = imageButton;
    this.imageButton2 = imageButton2;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.internet = internet;
    this.privacysettings = privacysettings;
    this.profileicon = profileicon;
    this.relativeLayout9 = relativeLayout9;
    this.scrollView1 = scrollView1;
    this.thetitle = thetitle;
    this.wallicon = wallicon;
  }

  /**
   * Returns the root that bind received; after inflating with attachToParent false, it is not yet
   * attached and the caller must add it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so placing the returned root is left to the caller.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root, which bind needs; attaching by hand
    // afterwards gives the same tree as attaching during inflation while keeping that root.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup assigns id before searching, so a failed check breaks out with id naming that
   * view, and only the first missing ID in this order is reported. For example, if chevron_global
   * were absent, the lookups for activityv through chevron_blocking would succeed, and the
   * exception would name the resource ending in id/chevron_global.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.activityv;
      // findChildViewById returns null when no descendant has this ID; its result is cast to the
      // variable's type, so a view of another class throws instead of counting as missing.
      ProgressBar activityv = ViewBindings.findChildViewById(rootView, id);
      if (activityv == null) {
        break missingId;
      }

      id = R.id.blockingsettings;
      Button blockingsettings = ViewBindings.findChildViewById(rootView, id);
      if (blockingsettings == null) {
        break missingId;
      }

      id = R.id.cameraicon;
      ImageButton cameraicon = ViewBindings.findChildViewById(rootView, id);
      if (cameraicon == null) {
        break missingId;
      }

      // The layout IDs chevron_blocking, chevron_global and chevron_privacy map to camel-case
      // fields, but failure messages use the layout names.
      id = R.id.chevron_blocking;
      ImageView chevronBlocking = ViewBindings.findChildViewById(rootView, id);
      if (chevronBlocking == null) {
        break missingId;
      }

      id = R.id.chevron_global;
      ImageView chevronGlobal = ViewBindings.findChildViewById(rootView, id);
      if (chevronGlobal == null) {
        break missingId;
      }

      id = R.id.chevron_privacy;
      ImageView chevronPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (chevronPrivacy == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.globalsettings;
      Button globalsettings = ViewBindings.findChildViewById(rootView, id);
      if (globalsettings == null) {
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

      id = R.id.imageView4;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      id = R.id.privacysettings;
      Button privacysettings = ViewBindings.findChildViewById(rootView, id);
      if (privacysettings == null) {
        break missingId;
      }

      id = R.id.profileicon;
      ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
      if (profileicon == null) {
        break missingId;
      }

      id = R.id.relativeLayout9;
      RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout9 == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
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

      // Reached only when all lookups succeeded; the arguments must keep the constructor's
      // parameter order, since many share a type and a swap would still compile.
      return new SettingsBinding((RelativeLayout) rootView, activityv, blockingsettings, cameraicon,
          chevronBlocking, chevronGlobal, chevronPrivacy, footer, globalsettings, goback,
          imageButton, imageButton2, imageView4, imageView5, imageView6, internet, privacysettings,
          profileicon, relativeLayout9, scrollView1, thetitle, wallicon);
    }
    // Turns the failing ID into its package:id/name form so the message names the view rather than
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller ever gets a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
