/*
 * Holds typed references to the views of the blocking layout so callers can reach them without
 * repeated lookups. Both inflate overloads funnel into bind, which looks up fifteen child views by
 * ID in a fixed order and checks each for null. Only then does it build an instance through the
 * private constructor, so every public field is non-null once an object exists. If any view is
 * absent, bind stops at the first missing one and throws a NullPointerException naming its
 * resource. The root must be a LinearLayout, since bind casts it before constructing.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Final, and constructible only through bind, so no instance can exist with a null view field.
 */
public final class BlockingBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; it is the top of the layout, not one of the
   * looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView chevronReport;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ImageButton goback;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final TextView lblRateMe;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final Button reportb;

  @NonNull
  public final TextView reportt;

  @NonNull
  public final TextView reporttext;

  @NonNull
  public final TextView reportugc;

  @NonNull
  public final ImageView ugcIcon;

  @NonNull
  public final TextView usernblo;

  /**
   * Private so that the null checks in bind are the only path to a new instance; it stores the
   * references as given and does no checking of its own.
   */
  private BlockingBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull ImageView chevronReport, @NonNull LinearLayout footer, @NonNull ImageButton goback,
      @NonNull ImageView imageView1, @NonNull ImageView internet, @NonNull TextView lblRateMe,
      @NonNull ProgressBar progressBar1, @NonNull ImageView reportIcon, @NonNull Button reportb,
      @NonNull TextView reportt, @NonNull TextView reporttext, @NonNull TextView reportugc,
      @NonNull ImageView ugcIcon, @NonNull TextView usernblo) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.chevronReport = chevronReport;
    this.footer = footer;
    this.goback = goback;
    this.imageView1 = imageView1;
    this.internet = internet;
    this.lblRateMe = lblRateMe;
    this.progressBar1 = progressBar1;
    this.reportIcon = reportIcon;
    this.reportb = reportb;
    this.reportt = reportt;
    this.reporttext = reporttext;
    this.reportugc = reportugc;
    this.ugcIcon = ugcIcon;
    this.usernblo = usernblo;
  }

  /**
   * The return type is narrowed to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is attached nowhere; the caller must add getRoot() to a
   * hierarchy or set it as content.
   */
  @NonNull
  public static BlockingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false so the root's layout params are built
   * for that parent, then adds it by hand if asked; attachToParent true with a null parent fails
   * at addView with a NullPointerException.
   */
  @NonNull
  public static BlockingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.blocking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout; the tree must contain every ID below, and
   * its root must be a LinearLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static BlockingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a break leaves this block it still holds the ID
    // that was not found; the return inside the block is the only way to skip the throw.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chevron_report;
      ImageView chevronReport = ViewBindings.findChildViewById(rootView, id);
      if (chevronReport == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.goback;
      ImageButton goback = ViewBindings.findChildViewById(rootView, id);
      if (goback == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      id = R.id.lblRateMe;
      TextView lblRateMe = ViewBindings.findChildViewById(rootView, id);
      if (lblRateMe == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.reportb;
      Button reportb = ViewBindings.findChildViewById(rootView, id);
      if (reportb == null) {
        break missingId;
      }

      id = R.id.reportt;
      TextView reportt = ViewBindings.findChildViewById(rootView, id);
      if (reportt == null) {
        break missingId;
      }

      id = R.id.reporttext;
      TextView reporttext = ViewBindings.findChildViewById(rootView, id);
      if (reporttext == null) {
        break missingId;
      }

      id = R.id.reportugc;
      TextView reportugc = ViewBindings.findChildViewById(rootView, id);
      if (reportugc == null) {
        break missingId;
      }

      id = R.id.ugc_icon;
      ImageView ugcIcon = ViewBindings.findChildViewById(rootView, id);
      if (ugcIcon == null) {
        break missingId;
      }

      id = R.id.usernblo;
      TextView usernblo = ViewBindings.findChildViewById(rootView, id);
      if (usernblo == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the arguments must follow the
      // constructor's parameter order exactly, since several share a type (reportt, reporttext and
      // reportugc are all TextView) and a swap would still compile.
      return new BlockingBinding((LinearLayout) rootView, btnSubmit, chevronReport, footer, goback,
          imageView1, internet, lblRateMe, progressBar1, reportIcon, reportb, reportt, reporttext,
          reportugc, ugcIcon, usernblo);
    }
    // getResourceName turns the integer ID into its full name; e.g. if btnSubmit and
    // chevron_report are found but footer is not, id still equals R.id.footer and the name ends in
    // id/footer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; later IDs are never checked once one lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
