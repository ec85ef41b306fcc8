/*
 * Holds typed references to the views of the dashboard_drwer layout, whose root is a DrawerLayout
 * containing the toolbar, navigation view, ad view, marquee WebView and the many buttons, icons
 * and labels of the dashboard. Both inflate overloads inflate that layout and pass its root to
 * bind. bind checks each required child in a fixed order and calls the private constructor only
 * when every one is present. Otherwise it throws a NullPointerException naming the first missing
 * id. After construction the fields are final, so callers read views directly from the instance.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.valretra.japanesechat.R;

public final class DashboardDrwerBinding implements ViewBinding {
  /**
   * Typed as DrawerLayout so getRoot can return the drawer without a cast by the caller.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView activitiest;

  @NonNull
  public final AppBarLayout activityMainAppbarlayout;

  @NonNull
  public final Toolbar activityMainToolbar;

  @NonNull
  public final AdView adView;

  @NonNull
  public final RelativeLayout adsrel;

  @NonNull
  public final TextView appversion;

  @NonNull
  public final ImageButton assistance;

  @NonNull
  public final TextView assistancenot;

  @NonNull
  public final TextView assistitle;

  @NonNull
  public final ImageButton cameraicon;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final TextView chatt;

  /**
   * Refers to the same object as rootView, because bind fills both from the root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final TextView friendst;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView inbox;

  @NonNull
  public final ImageView inboxIcon;

  @NonNull
  public final TextView inboxt;

  @NonNull
  public final RelativeLayout marqueelay;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView newpics;

  @NonNull
  public final TextView notif;

  @NonNull
  public final ImageView notifIcon;

  @NonNull
  public final TextView notift;

  @NonNull
  public final TextView online;

  @NonNull
  public final ImageButton profileicon;

  @NonNull
  public final ImageView reloadbutton;

  @NonNull
  public final TextView titlehome;

  @NonNull
  public final TextView visitorst;

  @NonNull
  public final ImageButton wallicon;

  @NonNull
  public final WebView webmarquee;

  /**
   * Only stores references. bind is the one caller, since the constructor is private, and it
   * performs every check before getting here.
   */
  private DashboardDrwerBinding(@NonNull DrawerLayout rootView, @NonNull TextView activitiest,
      @NonNull AppBarLayout activityMainAppbarlayout, @NonNull Toolbar activityMainToolbar,
      @NonNull AdView adView, @NonNull RelativeLayout adsrel, @NonNull TextView appversion,
      @NonNull ImageButton assistance, @NonNull TextView assistancenot,
      @NonNull TextView assistitle, @NonNull ImageButton cameraicon, @NonNull ImageView chatIcon,
      @NonNull TextView chatt, @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout footer,
      @NonNull TextView friendst, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButton2, @NonNull ImageView imageView8, @NonNull TextView inbox,
      @NonNull ImageView inboxIcon, @NonNull TextView inboxt, @NonNull RelativeLayout marqueelay,
      @NonNull NavigationView navView, @NonNull TextView newpics, @NonNull TextView notif,
      @NonNull ImageView notifIcon, @NonNull TextView notift, @NonNull TextView online,
      @NonNull ImageButton profileicon, @NonNull ImageView reloadbutton,
      @NonNull TextView titlehome, @NonNull TextView visitorst, @NonNull ImageButton wallicon,
      @NonNull WebView webmarquee) {
    this.rootView = rootView;
    this.activitiest = activitiest;
    this.activityMainAppbarlayout = activityMainAppbarlayout;
    this.activityMainToolbar = activityMainToolbar;
    this.adView = adView;
    this.adsrel = adsrel;
    this.appversion = appversion;
    this.assistance = assistance;
    this.assistancenot = assistancenot;
    this.assistitle = assistitle;
    this.cameraicon = cameraicon;
    this.chatIcon = chatIcon;
    this.chatt = chatt;
    this.drawerLayout = drawerLayout;
    this.footer = footer;
    this.friendst = friendst;
    this.imageButton = imageButton;
    this.imageButton2 = imageButton2;
    this.imageView8 = imageView8;
    this.inbox = inbox;
    this.inboxIcon = inboxIcon;
    this.inboxt = inboxt;
    this.marqueelay = marqueelay;
    this.navView = navView;
    this.newpics = newpics;
    this.notif = notif;
    this.notifIcon = notifIcon;
    this.notift = notift;
    this.online = online;
    this.profileicon = profileicon;
    this.reloadbutton = reloadbutton;
    this.titlehome = titlehome;
    this.visitorst = visitorst;
    this.wallicon = wallicon;
    this.webmarquee = webmarquee;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardDrwerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and has no layout
    // parameters from a container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardDrwerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the DrawerLayout root rather than
    // parent. Attaching is done separately by addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dashboard_drwer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardDrwerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each found view is assigned to a typed local, so a view whose id matches but whose class
    // differs, such as an ImageView carrying the activitiest id, throws ClassCastException instead
    // of being reported as missing. Lookups search the root's descendants, not the root itself.
    missingId: {
      id = R.id.activitiest;
      TextView activitiest = ViewBindings.findChildViewById(rootView, id);
      if (activitiest == null) {
        break missingId;
      }

      // Layout ids with underscores map to camel-case names, so activity_main_appbarlayout becomes
      // activityMainAppbarlayout. Renaming an id in the layout changes the R.id constant used
      // here.
      id = R.id.activity_main_appbarlayout;
      AppBarLayout activityMainAppbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (activityMainAppbarlayout == null) {
        break missingId;
      }

      id = R.id.activity_main_toolbar;
      Toolbar activityMainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (activityMainToolbar == null) {
        break missingId;
      }

      // The AdView is found like any other child. A layout without it fails here, and later ids
      // such as appversion are then never checked.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adsrel;
      RelativeLayout adsrel = ViewBindings.findChildViewById(rootView, id);
      if (adsrel == null) {
        break missingId;
      }

      id = R.id.appversion;
      TextView appversion = ViewBindings.findChildViewById(rootView, id);
      if (appversion == null) {
        break missingId;
      }

      id = R.id.assistance;
      ImageButton assistance = ViewBindings.findChildViewById(rootView, id);
      if (assistance == null) {
        break missingId;
      }

      id = R.id.assistancenot;
      TextView assistancenot = ViewBindings.findChildViewById(rootView, id);
      if (assistancenot == null) {
        break missingId;
      }

      id = R.id.assistitle;
      TextView assistitle = ViewBindings.findChildViewById(rootView, id);
      if (assistitle == null) {
        break missingId;
      }

      id = R.id.cameraicon;
      ImageButton cameraicon = ViewBindings.findChildViewById(rootView, id);
      if (cameraicon == null) {
        break missingId;
      }

      // Id chat_icon maps to the field chatIcon; the same rule gives inboxIcon, notifIcon and
      // navView below.
      id = R.id.chat_icon;
      ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.chatt;
      TextView chatt = ViewBindings.findChildViewById(rootView, id);
      if (chatt == null) {
        break missingId;
      }

      // The drawer layout is the root view itself.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The cast just above runs before this lookup. If the root is not a DrawerLayout it throws
      // ClassCastException, so missing views from footer onward are not reported in that case.
      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.friendst;
      TextView friendst = ViewBindings.findChildViewById(rootView, id);
      if (friendst == null) {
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

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.inbox;
      TextView inbox = ViewBindings.findChildViewById(rootView, id);
      if (inbox == null) {
        break missingId;
      }

      id = R.id.inbox_icon;
      ImageView inboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (inboxIcon == null) {
        break missingId;
      }

      id = R.id.inboxt;
      TextView inboxt = ViewBindings.findChildViewById(rootView, id);
      if (inboxt == null) {
        break missingId;
      }

      id = R.id.marqueelay;
      RelativeLayout marqueelay = ViewBindings.findChildViewById(rootView, id);
      if (marqueelay == null) {
        break missingId;
      }

      // The NavigationView is a child of the drawer like the others, so it is found by the same
      // child search rather than from the root.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.newpics;
      TextView newpics = ViewBindings.findChildViewById(rootView, id);
      if (newpics == null) {
        break missingId;
      }

      id = R.id.notif;
      TextView notif = ViewBindings.findChildViewById(rootView, id);
      if (notif == null) {
        break missingId;
      }

      id = R.id.notif_icon;
      ImageView notifIcon = ViewBindings.findChildViewById(rootView, id);
      if (notifIcon == null) {
        break missingId;
      }

      id = R.id.notift;
      TextView notift = ViewBindings.findChildViewById(rootView, id);
      if (notift == null) {
        break missingId;
      }

      id = R.id.online;
      TextView online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.profileicon;
      ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
      if (profileicon == null) {
        break missingId;
      }

      id = R.id.reloadbutton;
      ImageView reloadbutton = ViewBindings.findChildViewById(rootView, id);
      if (reloadbutton == null) {
        break missingId;
      }

      id = R.id.titlehome;
      TextView titlehome = ViewBindings.findChildViewById(rootView, id);
      if (titlehome == null) {
        break missingId;
      }

      id = R.id.visitorst;
      TextView visitorst = ViewBindings.findChildViewById(rootView, id);
      if (visitorst == null) {
        break missingId;
      }

      id = R.id.wallicon;
      ImageButton wallicon = ViewBindings.findChildViewById(rootView, id);
      if (wallicon == null) {
        break missingId;
      }

      // Last of the checks. Because they run in order, a layout missing both footer and webmarquee
      // reports only footer, and fixing it then exposes webmarquee on the next bind.
      id = R.id.webmarquee;
      WebView webmarquee = ViewBindings.findChildViewById(rootView, id);
      if (webmarquee == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and drawerLayout end up as the same object and
      // getRoot returns the same view as the drawerLayout field.
      return new DashboardDrwerBinding((DrawerLayout) rootView, activitiest, activityMainAppbarlayout,
          activityMainToolbar, adView, adsrel, appversion, assistance, assistancenot, assistitle,
          cameraicon, chatIcon, chatt, drawerLayout, footer, friendst, imageButton, imageButton2,
          imageView8, inbox, inboxIcon, inboxt, marqueelay, navView, newpics, notif, notifIcon,
          notift, online, profileicon, reloadbutton, titlehome, visitorst, wallicon, webmarquee);
    }
    // getResourceName converts the int id into a name of the form package:id/footer, so the
    // exception message reads Missing required view with ID: followed by that name. This only runs
    // after a break, with id still holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
