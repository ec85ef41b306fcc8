/*
 * Wraps the views of the R.layout.login layout in one object so callers reach them through fields
 * instead of repeated id lookups. Either inflate method builds the layout tree and hands its root
 * to bind. bind looks up thirty-seven child views by id in a fixed order and passes them, with the
 * root, to the private constructor. The object keeps only these view references and has no other
 * state. When a lookup finds nothing, bind throws an exception naming that id instead of returning
 * a partly filled binding.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.valretra.japanesechat.R;

/**
 * Instances come only from bind, since the constructor is private, so every field points into the
 * tree that bind was given.
 */
public final class LoginBinding implements ViewBinding {
  /**
   * This is the root of the bound tree and is what getRoot returns. bind casts the view it
   * receives to RelativeLayout, so a layout whose root has another type fails with a
   * ClassCastException before any object is built.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and is set once by the constructor. None is ever null, because
   * bind constructs the object only after every lookup has found its view.
   */
  @NonNull
  public final Button actifbutton;

  @NonNull
  public final RelativeLayout boxfiltre;

  @NonNull
  public final RelativeLayout boxprogress;

  @NonNull
  public final Button btnLinkToRegister;

  @NonNull
  public final TextView connect;

  @NonNull
  public final Button emailSignInButton;

  @NonNull
  public final CardView errorContainer;

  @NonNull
  public final RelativeLayout errorbox;

  @NonNull
  public final LinearLayout filtre;

  @NonNull
  public final Button fingerprint;

  @NonNull
  public final SwitchCompat fingerswitch;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ImageButton imageButton10;

  @NonNull
  public final ImageButton imageButton101;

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
  public final ImageView imageView;

  @NonNull
  public final FlexboxLayout langbox;

  @NonNull
  public final TextView langtext;

  @NonNull
  public final TextView loger;

  @NonNull
  public final EditText login;

  @NonNull
  public final RelativeLayout loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextInputLayout pass;

  @NonNull
  public final Button passoublie;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView progresstext;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final ImageButton wallicon;

  /**
   * The parameter order must match the argument order in the call at the end of bind. Many
   * parameters share a type (twelve ImageButtons, five Buttons, five TextViews), so two swapped
   * arguments would still compile and would silently put a view in the wrong field.
   */
  private LoginBinding(@NonNull RelativeLayout rootView, @NonNull Button actifbutton,
      @NonNull RelativeLayout boxfiltre, @NonNull RelativeLayout boxprogress,
      @NonNull Button btnLinkToRegister, @NonNull TextView connect,
      @NonNull Button emailSignInButton, @NonNull CardView errorContainer,
      @NonNull RelativeLayout errorbox, @NonNull LinearLayout filtre, @NonNull Button fingerprint,
      @NonNull SwitchCompat fingerswitch, @NonNull FrameLayout footer,
      @NonNull ImageButton imageButton10, @NonNull ImageButton imageButton101,
      @NonNull ImageButton imageButton3, @NonNull ImageButton imageButton31,
      @NonNull ImageButton imageButton6, @NonNull ImageButton imageButton61,
      @NonNull ImageButton imageButton7, @NonNull ImageButton imageButton71,
      @NonNull ImageButton imageButton8, @NonNull ImageButton imageButton81,
      @NonNull ImageButton imageButton9, @NonNull ImageButton imageButton91,
      @NonNull ImageView imageView, @NonNull FlexboxLayout langbox, @NonNull TextView langtext,
      @NonNull TextView loger, @NonNull EditText login, @NonNull RelativeLayout loginForm,
      @NonNull ProgressBar loginProgress, @NonNull TextInputLayout pass,
      @NonNull Button passoublie, @NonNull EditText password, @NonNull TextView progresstext,
      @NonNull TextView textView7, @NonNull ImageButton wallicon) {
    this.rootView = rootView;
    this.actifbutton = actifbutton;
    this.boxfiltre = boxfiltre;
    this.boxprogress = boxprogress;
    this.btnLinkToRegister = btnLinkToRegister;
    this.connect = connect;
    this.emailSignInButton = emailSignInButton;
    this.errorContainer = errorContainer;
    this.errorbox = errorbox;
    this.filtre = filtre;
    this.fingerprint = fingerprint;
    this.fingerswitch = fingerswitch;
    this.footer = footer;
    this.imageButton10 = imageButton10;
    this.imageButton101 = imageButton101;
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
    this.imageView = imageView;
    this.langbox = langbox;
    this.langtext = langtext;
    this.loger = loger;
    this.login = login;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.pass = pass;
    this.passoublie = passoublie;
    this.password = password;
    this.progresstext = progresstext;
    this.textView7 = textView7;
    this.wallicon = wallicon;
  }

  /**
   * Every call returns the same root. After inflate this is the inflated layout root, never the
   * parent that was passed in, even when attachToParent is true.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The layout's own root layout_*
   * attributes then get no parent to build params from, and the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and
    // LayoutInflater then returns the layout root itself instead of the parent, which is the view
    // that bind must search and cast.
    View root = inflater.inflate(R.layout.login, parent, false);
    // Attaching by hand after inflating keeps the value passed to bind the layout root, while the
    // view still ends up inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, including one inflated elsewhere. Each call builds a
   * new binding and nothing is cached between calls.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The labelled block lets each missing view jump straight to the error report with id still
    // holding the last id tried, so the message names exactly the first view that was not found;
    // the views are looked up in field order and only the first missing one is reported.
    missingId: {
      // For example, if only R.id.pass cannot be found, the lookups before it succeed and id is
      // set to R.id.pass. The break then skips passoublie through wallicon, so the exception names
      // pass.
      id = R.id.actifbutton;
      // The lookup returns a generic type, so the class is checked only by the cast at this
      // assignment. A view of another class under this id throws a ClassCastException here instead
      // of reaching the null check.
      Button actifbutton = ViewBindings.findChildViewById(rootView, id);
      if (actifbutton == null) {
        break missingId;
      }

      id = R.id.boxfiltre;
      RelativeLayout boxfiltre = ViewBindings.findChildViewById(rootView, id);
      if (boxfiltre == null) {
        break missingId;
      }

      id = R.id.boxprogress;
      RelativeLayout boxprogress = ViewBindings.findChildViewById(rootView, id);
      if (boxprogress == null) {
        break missingId;
      }

      id = R.id.btnLinkToRegister;
      Button btnLinkToRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnLinkToRegister == null) {
        break missingId;
      }

      id = R.id.connect;
      TextView connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      // An XML id with underscores becomes a camelCase field: email_sign_in_button becomes
      // emailSignInButton. Renaming the id in the layout changes both the R.id constant and this
      // field.
      id = R.id.email_sign_in_button;
      Button emailSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.error_container;
      CardView errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorbox;
      RelativeLayout errorbox = ViewBindings.findChildViewById(rootView, id);
      if (errorbox == null) {
        break missingId;
      }

      id = R.id.filtre;
      LinearLayout filtre = ViewBindings.findChildViewById(rootView, id);
      if (filtre == null) {
        break missingId;
      }

      id = R.id.fingerprint;
      Button fingerprint = ViewBindings.findChildViewById(rootView, id);
      if (fingerprint == null) {
        break missingId;
      }

      id = R.id.fingerswitch;
      SwitchCompat fingerswitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerswitch == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.langbox;
      FlexboxLayout langbox = ViewBindings.findChildViewById(rootView, id);
      if (langbox == null) {
        break missingId;
      }

      id = R.id.langtext;
      TextView langtext = ViewBindings.findChildViewById(rootView, id);
      if (langtext == null) {
        break missingId;
      }

      id = R.id.loger;
      TextView loger = ViewBindings.findChildViewById(rootView, id);
      if (loger == null) {
        break missingId;
      }

      id = R.id.login;
      EditText login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_form;
      RelativeLayout loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.pass;
      TextInputLayout pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.passoublie;
      Button passoublie = ViewBindings.findChildViewById(rootView, id);
      if (passoublie == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progresstext;
      TextView progresstext = ViewBindings.findChildViewById(rootView, id);
      if (progresstext == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // This is the last lookup, so control reaches the constructor call only when all
      // thirty-seven views have been found.
      id = R.id.wallicon;
      ImageButton wallicon = ViewBindings.findChildViewById(rootView, id);
      if (wallicon == null) {
        break missingId;
      }

      // The cast relies on the layout root being a RelativeLayout, and the arguments follow the
      // constructor's parameter order one for one.
      return new LoginBinding((RelativeLayout) rootView, actifbutton, boxfiltre, boxprogress,
          btnLinkToRegister, connect, emailSignInButton, errorContainer, errorbox, filtre,
          fingerprint, fingerswitch, footer, imageButton10, imageButton101, imageButton3,
          imageButton31, imageButton6, imageButton61, imageButton7, imageButton71, imageButton8,
          imageButton81, imageButton9, imageButton91, imageView, langbox, langtext, loger, login,
          loginForm, loginProgress, pass, passoublie, password, progresstext, textView7, wallicon);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName turns it into the "package:type/entry" form, which ends in id/ and the entry
    // name, so the message shows a readable name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. Callers get either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
