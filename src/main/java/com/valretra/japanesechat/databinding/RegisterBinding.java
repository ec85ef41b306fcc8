/*
 * Binds the register layout, a RelativeLayout root with thirty-four required child views. These
 * include text inputs, buttons, image buttons, radio buttons and a radio group, a SwitchCompat, a
 * scroll view, a progress bar and several containers. Both inflate overloads end in bind, which
 * looks up each child by ID in a fixed order and calls the private constructor only after every
 * lookup succeeds. A missing view makes bind throw at once with that view's resource name, so
 * every public field of an instance is non-null and refers to a descendant of the same root.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Fields are final and set once in the constructor, so an instance always refers to the views of
 * the single root it was built from; a new inflation needs a new binding.
 */
public final class RegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText EmailAddress;

  @NonNull
  public final TextView OriginTitle;

  @NonNull
  public final EditText TextPassword;

  @NonNull
  public final EditText TextUsername;

  @NonNull
  public final ProgressBar activityv;

  @NonNull
  public final RelativeLayout adsrel;

  @NonNull
  public final RelativeLayout adsrelss;

  @NonNull
  public final Button birthdayb;

  @NonNull
  public final Button cityb;

  @NonNull
  public final LinearLayout ddddd;

  @NonNull
  public final TextView dfdffd;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final EditText hisbiotext;

  @NonNull
  public final ImageView imageViewww;

  @NonNull
  public final TextView livinginTitle;

  @NonNull
  public final ImageButton livinginb;

  @NonNull
  public final Button lookingb;

  @NonNull
  public final EditText mybiotext;

  @NonNull
  public final ImageButton originb;

  @NonNull
  public final Button provinceb;

  @NonNull
  public final RadioButton radio1;

  @NonNull
  public final RadioButton radio2;

  @NonNull
  public final RadioGroup radioGroup1;

  @NonNull
  public final RelativeLayout radioGroup2;

  @NonNull
  public final Button registerb;

  @NonNull
  public final RelativeLayout relativeLayout12;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final TextView sexe;

  @NonNull
  public final Button statusb;

  @NonNull
  public final SwitchCompat switchterms;

  @NonNull
  public final TextView termslink;

  @NonNull
  public final TextView termstext;

  @NonNull
  public final TextView uiooii;

  /**
   * Private, so instances come only from bind, which supplies each argument after a non-null
   * lookup.
   */
  private RegisterBinding(@NonNull RelativeLayout rootView, @NonNull EditText EmailAddress,
      @NonNull TextView OriginTitle, @NonNull EditText TextPassword,
      @NonNull EditText TextUsername, @NonNull ProgressBar activityv,
      @NonNull RelativeLayout adsrel, @NonNull RelativeLayout adsrelss, @NonNull Button birthdayb,
      @NonNull Button cityb, @NonNull LinearLayout ddddd, @NonNull TextView dfdffd,
      @NonNull FrameLayout footer, @NonNull ImageButton goback, @NonNull EditText hisbiotext,
      @NonNull ImageView imageViewww, @NonNull TextView livinginTitle,
      @NonNull ImageButton livinginb, @NonNull Button lookingb, @NonNull EditText mybiotext,
      @NonNull ImageButton originb, @NonNull Button provinceb, @NonNull RadioButton radio1,
      @NonNull RadioButton radio2, @NonNull RadioGroup radioGroup1,
      @NonNull RelativeLayout radioGroup2, @NonNull Button registerb,
      @NonNull RelativeLayout relativeLayout12, @NonNull ScrollView scrollview,
      @NonNull TextView sexe, @NonNull Button statusb, @NonNull SwitchCompat switchterms,
      @NonNull TextView termslink, @NonNull TextView termstext, @NonNull TextView uiooii) {
    this.rootView = rootView;
    this.EmailAddress = EmailAddress;
    this.OriginTitle = OriginTitle;
    this.TextPassword = TextPassword;
    this.TextUsername = TextUsername;
    this.activityv = activityv;
    this.adsrel = adsrel;
    this.adsrelss = adsrelss;
    this.birthdayb = birthdayb;
    this.cityb = cityb;
    this.ddddd = ddddd;
    this.dfdffd = dfdffd;
    this.footer = footer;
    this.goback = goback;
    this.hisbiotext = hisbiotext;
    this.imageViewww = imageViewww;
    this.livinginTitle = livinginTitle;
    this.livinginb = livinginb;
    this.lookingb = lookingb;
    this.mybiotext = mybiotext;
    this.originb = originb;
    this.provinceb = provinceb;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radioGroup1 = radioGroup1;
    this.radioGroup2 = radioGroup2;
    this.registerb = registerb;
    this.relativeLayout12 = relativeLayout12;
    this.scrollview = scrollview;
    this.sexe = sexe;
    this.statusb = statusb;
    this.switchterms = switchterms;
    this.termslink = termslink;
    this.termstext = termstext;
    this.uiooii = uiooii;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object that bind received, so views added to or removed from it later also change what
    // this binding shows.
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless, unattached inflation; the root receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout parameters apply while attachment stays false; the
    // explicit addView below then attaches, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor call and falls through to the
    // throw. Because id is updated before each search, it always holds the ID of the view whose
    // lookup just failed.
    missingId: {
      // Lookups run from EmailAddress through uiooii, and each is checked before the next begins.
      // When several views are missing, only the first in this order is reported.
      id = R.id.EmailAddress;
      EditText EmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (EmailAddress == null) {
        break missingId;
      }

      id = R.id.OriginTitle;
      TextView OriginTitle = ViewBindings.findChildViewById(rootView, id);
      if (OriginTitle == null) {
        break missingId;
      }

      id = R.id.TextPassword;
      EditText TextPassword = ViewBindings.findChildViewById(rootView, id);
      if (TextPassword == null) {
        break missingId;
      }

      id = R.id.TextUsername;
      EditText TextUsername = ViewBindings.findChildViewById(rootView, id);
      if (TextUsername == null) {
        break missingId;
      }

      id = R.id.activityv;
      ProgressBar activityv = ViewBindings.findChildViewById(rootView, id);
      if (activityv == null) {
        break missingId;
      }

      id = R.id.adsrel;
      RelativeLayout adsrel = ViewBindings.findChildViewById(rootView, id);
      if (adsrel == null) {
        break missingId;
      }

      id = R.id.adsrelss;
      RelativeLayout adsrelss = ViewBindings.findChildViewById(rootView, id);
      if (adsrelss == null) {
        break missingId;
      }

      id = R.id.birthdayb;
      Button birthdayb = ViewBindings.findChildViewById(rootView, id);
      if (birthdayb == null) {
        break missingId;
      }

      id = R.id.cityb;
      Button cityb = ViewBindings.findChildViewById(rootView, id);
      if (cityb == null) {
        break missingId;
      }

      id = R.id.ddddd;
      LinearLayout ddddd = ViewBindings.findChildViewById(rootView, id);
      if (ddddd == null) {
        break missingId;
      }

      id = R.id.dfdffd;
      TextView dfdffd = ViewBindings.findChildViewById(rootView, id);
      if (dfdffd == null) {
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

      id = R.id.hisbiotext;
      EditText hisbiotext = ViewBindings.findChildViewById(rootView, id);
      if (hisbiotext == null) {
        break missingId;
      }

      id = R.id.imageViewww;
      ImageView imageViewww = ViewBindings.findChildViewById(rootView, id);
      if (imageViewww == null) {
        break missingId;
      }

      id = R.id.livinginTitle;
      TextView livinginTitle = ViewBindings.findChildViewById(rootView, id);
      if (livinginTitle == null) {
        break missingId;
      }

      id = R.id.livinginb;
      ImageButton livinginb = ViewBindings.findChildViewById(rootView, id);
      if (livinginb == null) {
        break missingId;
      }

      id = R.id.lookingb;
      Button lookingb = ViewBindings.findChildViewById(rootView, id);
      if (lookingb == null) {
        break missingId;
      }

      id = R.id.mybiotext;
      EditText mybiotext = ViewBindings.findChildViewById(rootView, id);
      if (mybiotext == null) {
        break missingId;
      }

      id = R.id.originb;
      ImageButton originb = ViewBindings.findChildViewById(rootView, id);
      if (originb == null) {
        break missingId;
      }

      id = R.id.provinceb;
      Button provinceb = ViewBindings.findChildViewById(rootView, id);
      if (provinceb == null) {
        break missingId;
      }

      id = R.id.radio1;
      RadioButton radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio2;
      RadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radioGroup1;
      RadioGroup radioGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup1 == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      // Requested as a RelativeLayout, so a view of another type under this ID would make the
      // assignment fail rather than return null.
      RelativeLayout radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.registerb;
      Button registerb = ViewBindings.findChildViewById(rootView, id);
      if (registerb == null) {
        break missingId;
      }

      id = R.id.relativeLayout12;
      RelativeLayout relativeLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout12 == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.sexe;
      TextView sexe = ViewBindings.findChildViewById(rootView, id);
      if (sexe == null) {
        break missingId;
      }

      id = R.id.statusb;
      Button statusb = ViewBindings.findChildViewById(rootView, id);
      if (statusb == null) {
        break missingId;
      }

      id = R.id.switchterms;
      // Searches rootView's descendants for the SwitchCompat; a null result here means the earlier
      // lookups succeeded and this is the first absent view.
      SwitchCompat switchterms = ViewBindings.findChildViewById(rootView, id);
      if (switchterms == null) {
        break missingId;
      }

      id = R.id.termslink;
      TextView termslink = ViewBindings.findChildViewById(rootView, id);
      if (termslink == null) {
        break missingId;
      }

      id = R.id.termstext;
      TextView termstext = ViewBindings.findChildViewById(rootView, id);
      if (termstext == null) {
        break missingId;
      }

      id = R.id.uiooii;
      TextView uiooii = ViewBindings.findChildViewById(rootView, id);
      if (uiooii == null) {
        break missingId;
      }

      // Reached only after all thirty-four lookups returned non-null. Argument order must match
      // the constructor's parameter order, and the RelativeLayout cast throws ClassCastException
      // for any other root type.
      return new RegisterBinding((RelativeLayout) rootView, EmailAddress, OriginTitle, TextPassword,
          TextUsername, activityv, adsrel, adsrelss, birthdayb, cityb, ddddd, dfdffd, footer,
          goback, hisbiotext, imageViewww, livinginTitle, livinginb, lookingb, mybiotext, originb,
          provinceb, radio1, radio2, radioGroup1, radioGroup2, registerb, relativeLayout12,
          scrollview, sexe, statusb, switchterms, termslink, termstext, uiooii);
    }
    // For example, if termslink is the first missing view, the twenty-nine earlier lookups pass
    // and id is R.id.termslink. Its full resource name is then appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
