/*
 * Wraps the settings_account layout so callers get typed, non-null references to its views instead
 * of looking each one up by ID. Either inflate method builds the view tree and hands its root to
 * bind. bind finds each required child under that root and stops at the first one that is absent,
 * throwing with that view's resource name; if all are found, it passes them to the private
 * constructor. The resulting object holds only final references, so the views it exposes are fixed
 * when it is bound, and getRoot returns the root.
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
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class SettingsAccountBinding implements ViewBinding {
  /**
   * The inflated layout's root, kept private and reached through getRoot; bind casts it to
   * RelativeLayout, so a layout whose root has another type fails there with ClassCastException,
   * even after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below holds the view found under the root for the ID of the matching name
   * (text_lang becomes textLang); bind refuses to construct the object if any of them is absent,
   * so none is null once an instance exists.
   */
  @NonNull
  public final ProgressBar activityv;

  @NonNull
  public final ImageButton cameraicon;

  @NonNull
  public final Switch darkModeSwitch;

  @NonNull
  public final TextView darkmodesubtitle;

  @NonNull
  public final TextView darkmodetitle;

  @NonNull
  public final Button disableb;

  @NonNull
  public final TextView disablet;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final Button goldaccount;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButton10;

  @NonNull
  public final ImageButton imageButton101;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageButton imageButton3;

  @NonNull
  public final ImageButton imageButton31;

  @NonNull
  public final ImageButton imageButton6;

  @NonNull
  public final ImageButton imageButton61;

  @NonNull
  public final ImageButton imageButton7;

  @NonNull
  public final ImageButton imageButton71;

  @NonNull
  public final ImageButton imageButton8;

  @NonNull
  public final ImageButton imageButton81;

  @NonNull
  public final ImageButton imageButton9;

  @NonNull
  public final ImageButton imageButton91;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final TableLayout langbox;

  @NonNull
  public final TableLayout langbox2;

  @NonNull
  public final TextView likeust;

  @NonNull
  public final Button manageconsent;

  @NonNull
  public final TextView notificationt;

  @NonNull
  public final ToggleButton notificationtoggle;

  @NonNull
  public final ImageButton profileicon;

  @NonNull
  public final Button rateus;

  @NonNull
  public final RelativeLayout relativeLayout9;

  @NonNull
  public final Button removeacc;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textLang;

  @NonNull
  public final TextView thetitle;

  @NonNull
  public final ImageButton wallicon;

  private SettingsAccountBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar activityv,
      @NonNull ImageButton cameraicon, @NonNull Switch darkModeSwitch,
      @NonNull TextView darkmodesubtitle, @NonNull TextView darkmodetitle, @NonNull Button disableb,
      @NonNull TextView disablet, @NonNull FrameLayout footer, @NonNull ImageButton goback,
      @NonNull Button goldaccount, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButton10, @NonNull ImageButton imageButton101,
      @NonNull ImageButton imageButton2, @NonNull ImageButton imageButton3,
      @NonNull ImageButton imageButton31, @NonNull ImageButton imageButton6,
      @NonNull ImageButton imageButton61, @NonNull ImageButton imageButton7,
      @NonNull ImageButton imageButton71, @NonNull ImageButton imageButton8,
      @NonNull ImageButton imageButton81, @NonNull ImageButton imageButton9,
      @NonNull ImageButton imageButton91, @NonNull ImageView internet,
      @NonNull TableLayout langbox, @NonNull TableLayout langbox2, @NonNull TextView likeust,
      @NonNull Button manageconsent, @NonNull TextView notificationt,
      @NonNull ToggleButton notificationtoggle, @NonNull ImageButton profileicon,
      @NonNull Button rateus, @NonNull RelativeLayout relativeLayout9, @NonNull Button removeacc,
      @NonNull ScrollView scrollView1, @NonNull TextView textLang, @NonNull TextView thetitle,
      @NonNull ImageButton wallicon) {
    this.rootView = rootView;
    this.activityv = activityv;
    this.cameraicon = cameraicon;
    this.darkModeSwitch = darkModeSwitch;
    this.darkmodesubtitle = darkmodesubtitle;
    this.darkmodetitle = darkmodetitle;
    this.disableb = disableb;
    this.disablet = disablet;
    this.footer = footer;
    this.goback = goback;
    this.goldaccount = goldaccount;
    this.imageButton = imageButton;
    this.imageButton10 = imageButton10;
    this.imageButton101 = imageButton101;
    this.imageButton2 = imageButton2;
    this.imageButton3 = imageButton3;
    this.imageButton31 = imageButton31;
    this.imageButton6 = imageButton6;
    this.imageButton61 = imageButton61;
    this.imageButton7 = imageButton7;
    this.imageButton71 = imageButton71;
    this.imageButton8 = imageButton8;
    this.imageButton81 = imageButton81;
    this.imageButton9 = imageButton9;
    this.imageButton91 = imageButton91;
    this.internet = internet;
    this.langbox = langbox;
    this.langbox2 = langbox2;
    this.likeust = likeust;
    this.manageconsent = manageconsent;
    this.notificationt = notificationt;
    this.notificationtoggle = notificationtoggle;
    this.profileicon = profileicon;
    this.rateus = rateus;
    this.relativeLayout9 = relativeLayout9;
    this.removeacc = removeacc;
    this.scrollView1 = scrollView1;
    this.textLang = textLang;
    this.thetitle = thetitle;
    this.wallicon = wallicon;
  }

  /**
   * Returns the same RelativeLayout that bind received; after inflating with attachToParent false
   * this view is not yet in any hierarchy and the caller must add it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the returned root stands alone
   * until the caller places it.
   */
  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent used only for layout parameters and attaches by hand afterwards, so
   * bind always receives the layout's own root rather than the parent that LayoutInflater returns
   * when it attaches.
   */
  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root itself; the parent, when given, only supplies
    // layout parameters for it.
    View root = inflater.inflate(R.layout.settings_account, parent, false);
    // attachToParent true requires a non-null parent; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point, so if bind throws for a missing view, the parent
    // keeps the inflated tree.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in the fixed order below, and id always holds the
   * ID currently being searched. When a lookup fails and control breaks out of the labeled block,
   * id names exactly the missing view. For example, if the layout had no darkModeSwitch, activityv
   * and cameraicon would be found and the third lookup would return null. The exception would then
   * read Missing required view with ID: followed by the resource name ending in id/darkModeSwitch.
   * Only the first missing view is reported, even if several are absent.
   */
  @NonNull
  public static SettingsAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets every failed check share the single throw after the block; getting to the end
    // of the block means all lookups succeeded, and the return inside it leaves the method.
    missingId: {
      id = R.id.activityv;
      // findChildViewById searches the root's descendants and returns null when the ID is absent;
      // its result is cast to the declared variable type, so a view of another class under this ID
      // throws ClassCastException instead of being treated as missing.
      ProgressBar activityv = ViewBindings.findChildViewById(rootView, id);
      if (activityv == null) {
        break missingId;
      }

      id = R.id.cameraicon;
      ImageButton cameraicon = ViewBindings.findChildViewById(rootView, id);
      if (cameraicon == null) {
        break missingId;
      }

      id = R.id.darkModeSwitch;
      Switch darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.darkmodesubtitle;
      TextView darkmodesubtitle = ViewBindings.findChildViewById(rootView, id);
      if (darkmodesubtitle == null) {
        break missingId;
      }

      id = R.id.darkmodetitle;
      TextView darkmodetitle = ViewBindings.findChildViewById(rootView, id);
      if (darkmodetitle == null) {
        break missingId;
      }

      id = R.id.disableb;
      Button disableb = ViewBindings.findChildViewById(rootView, id);
      if (disableb == null) {
        break missingId;
      }

      id = R.id.disablet;
      TextView disablet = ViewBindings.findChildViewById(rootView, id);
      if (disablet == null) {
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

      id = R.id.goldaccount;
      Button goldaccount = ViewBindings.findChildViewById(rootView, id);
      if (goldaccount == null) {
        break missingId;
      }

      // Lookup order follows the field order, not the position in the layout; it only decides
      // which ID gets reported when several are missing.
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButton10;
      ImageButton imageButton10 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton10 == null) {
        break missingId;
      }

      id = R.id.imageButton101;
      ImageButton imageButton101 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton101 == null) {
        break missingId;
      }

      id = R.id.imageButton2;
      ImageButton imageButton2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = R.id.imageButton3;
      ImageButton imageButton3 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = R.id.imageButton31;
      ImageButton imageButton31 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton31 == null) {
        break missingId;
      }

      id = R.id.imageButton6;
      ImageButton imageButton6 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton6 == null) {
        break missingId;
      }

      id = R.id.imageButton61;
      ImageButton imageButton61 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton61 == null) {
        break missingId;
      }

      id = R.id.imageButton7;
      ImageButton imageButton7 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton7 == null) {
        break missingId;
      }

      id = R.id.imageButton71;
      ImageButton imageButton71 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton71 == null) {
        break missingId;
      }

      id = R.id.imageButton8;
      ImageButton imageButton8 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton8 == null) {
        break missingId;
      }

      id = R.id.imageButton81;
      ImageButton imageButton81 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton81 == null) {
        break missingId;
      }

      id = R.id.imageButton9;
      ImageButton imageButton9 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton9 == null) {
        break missingId;
      }

      id = R.id.imageButton91;
      ImageButton imageButton91 = ViewBindings.findChildViewById(rootView, id);
      if (imageButton91 == null) {
        break missingId;
      }

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      id = R.id.langbox;
      TableLayout langbox = ViewBindings.findChildViewById(rootView, id);
      if (langbox == null) {
        break missingId;
      }

      id = R.id.langbox2;
      TableLayout langbox2 = ViewBindings.findChildViewById(rootView, id);
      if (langbox2 == null) {
        break missingId;
      }

      id = R.id.likeust;
      TextView likeust = ViewBindings.findChildViewById(rootView, id);
      if (likeust == null) {
        break missingId;
      }

      id = R.id.manageconsent;
      Button manageconsent = ViewBindings.findChildViewById(rootView, id);
      if (manageconsent == null) {
        break missingId;
      }

      id = R.id.notificationt;
      TextView notificationt = ViewBindings.findChildViewById(rootView, id);
      if (notificationt == null) {
        break missingId;
      }

      id = R.id.notificationtoggle;
      ToggleButton notificationtoggle = ViewBindings.findChildViewById(rootView, id);
      if (notificationtoggle == null) {
        break missingId;
      }

      id = R.id.profileicon;
      ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
      if (profileicon == null) {
        break missingId;
      }

      id = R.id.rateus;
      Button rateus = ViewBindings.findChildViewById(rootView, id);
      if (rateus == null) {
        break missingId;
      }

      id = R.id.relativeLayout9;
      RelativeLayout relativeLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout9 == null) {
        break missingId;
      }

      id = R.id.removeacc;
      Button removeacc = ViewBindings.findChildViewById(rootView, id);
      if (removeacc == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      // The layout ID text_lang maps to the field textLang, so a failure here reports text_lang,
      // not the field name.
      id = R.id.text_lang;
      TextView textLang = ViewBindings.findChildViewById(rootView, id);
      if (textLang == null) {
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

      // Reached only when every lookup above returned non-null; the arguments must keep the
      // constructor's parameter order, because many neighbours share a type and a swap would still
      // compile.
      return new SettingsAccountBinding((RelativeLayout) rootView, activityv, cameraicon,
          darkModeSwitch, darkmodesubtitle, darkmodetitle, disableb, disablet, footer, goback,
          goldaccount, imageButton, imageButton10, imageButton101, imageButton2, imageButton3,
          imageButton31, imageButton6, imageButton61, imageButton7, imageButton71, imageButton8,
          imageButton81, imageButton9, imageButton91, internet, langbox, langbox2, likeust,
          manageconsent, notificationt, notificationtoggle, profileicon, rateus, relativeLayout9,
          removeacc, scrollView1, textLang, thetitle, wallicon);
    }
    // id still holds the ID whose lookup failed; getResourceName turns it into its package:id/name
    // form, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind or inflate never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
