/*
 * Binds the inboxlist layout, including an AdView, a ListView and a set of image buttons, to typed
 * fields on a RelativeLayout root. Both inflate overloads build the tree and delegate to bind,
 * which can also be called on a tree inflated elsewhere. bind checks twenty child ids one after
 * another and constructs the binding only once all of them resolve. The first id that fails ends
 * the search, and the method throws with that id's resource name. Every field is final and
 * non-null after construction, so code holding a binding needs no null checks on these views.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.valretra.japanesechat.R;

/**
 * Native view binding for inboxlist.xml.
 */
public final class InboxlistBinding implements ViewBinding {
  /**
   * This is the root view returned by getRoot, typed as RelativeLayout because bind casts the
   * bound view to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The AdView type comes from the Google Mobile Ads library, so that library must be present for
   * this class to load and for the lookup in bind to succeed.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final RelativeLayout adsrel;

  @NonNull
  public final ImageButton cameraicon;

  @NonNull
  public final FrameLayout footer;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton imageButton2;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final RelativeLayout layoutload;

  /**
   * This ListView is bound through the framework id android.R.id.list rather than an app id, so
   * the layout must give it the android namespace id or bind fails at that step.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final Button pgnb;

  @NonNull
  public final TextView pleasewaitt;

  @NonNull
  public final ImageButton previous;

  @NonNull
  public final ImageButton profileicon;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar11;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout relativeLayout10;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageButton wallicon;

  /**
   * The constructor is private, so bind is the only path to an instance. Its argument order
   * matches the order in which bind finds the views.
   */
  private InboxlistBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull RelativeLayout adsrel, @NonNull ImageButton cameraicon,
      @NonNull FrameLayout footer, @NonNull ImageButton imageButton,
      @NonNull ImageButton imageButton2, @NonNull ImageView internet,
      @NonNull RelativeLayout layoutload, @NonNull ListView list, @NonNull ImageButton next,
      @NonNull Button pgnb, @NonNull TextView pleasewaitt, @NonNull ImageButton previous,
      @NonNull ImageButton profileicon, @NonNull ProgressBar progressBar1,
      @NonNull ProgressBar progressBar11, @NonNull RelativeLayout relativeLayout1,
      @NonNull RelativeLayout relativeLayout10, @NonNull TextView title,
      @NonNull ImageButton wallicon) {
    this.rootView = rootView;
    this.adView = adView;
    this.adsrel = adsrel;
    this.cameraicon = cameraicon;
    this.footer = footer;
    this.imageButton = imageButton;
    this.imageButton2 = imageButton2;
    this.internet = internet;
    this.layoutload = layoutload;
    this.list = list;
    this.next = next;
    this.pgnb = pgnb;
    this.pleasewaitt = pleasewaitt;
    this.previous = previous;
    this.profileicon = profileicon;
    this.progressBar1 = progressBar1;
    this.progressBar11 = progressBar11;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout10 = relativeLayout10;
    this.title = title;
    this.wallicon = wallicon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxlistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are taken from a container and nothing is attached. The
    // caller places getRoot wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, because false is always passed here, but parent
    // still shapes the root's layout params. If attachToParent is true and parent is null, the
    // addView call below throws.
    View root = inflater.inflate(R.layout.inboxlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxlistBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id before searching, so a break always leaves id set to the view that was
    // not found. Later ids are never checked once one fails, which means the error reports only
    // the first gap in the order below.
    missingId: {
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

      id = R.id.cameraicon;
      ImageButton cameraicon = ViewBindings.findChildViewById(rootView, id);
      if (cameraicon == null) {
        break missingId;
      }

      id = R.id.footer;
      FrameLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      id = R.id.layoutload;
      RelativeLayout layoutload = ViewBindings.findChildViewById(rootView, id);
      if (layoutload == null) {
        break missingId;
      }

      // This is the one lookup that uses android.R rather than the app's R, matching the framework
      // id on the ListView.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pgnb;
      Button pgnb = ViewBindings.findChildViewById(rootView, id);
      if (pgnb == null) {
        break missingId;
      }

      id = R.id.pleasewaitt;
      TextView pleasewaitt = ViewBindings.findChildViewById(rootView, id);
      if (pleasewaitt == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.profileicon;
      ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
      if (profileicon == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progressBar11;
      ProgressBar progressBar11 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar11 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout10;
      RelativeLayout relativeLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout10 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wallicon;
      ImageButton wallicon = ViewBindings.findChildViewById(rootView, id);
      if (wallicon == null) {
        break missingId;
      }

      // This cast assumes the bound view is a RelativeLayout. Any other root type throws
      // ClassCastException after all twenty lookups have passed.
      return new InboxlistBinding((RelativeLayout) rootView, adView, adsrel, cameraicon, footer,
          imageButton, imageButton2, internet, layoutload, list, next, pgnb, pleasewaitt, previous,
          profileicon, progressBar1, progressBar11, relativeLayout1, relativeLayout10, title,
          wallicon);
    }
    // Example: if the first nine lookups succeed and the ListView is missing, id is
    // android.R.id.list. Its resource name then has the form android:id/list, and that name ends
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
