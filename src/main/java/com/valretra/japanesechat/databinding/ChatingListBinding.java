/*
 * Gives typed access to the thirty views of the chating_list layout under a LinearLayout root.
 * Either inflate overload produces the view tree and hands it to bind. bind looks up every view by
 * ID in field order, which here is alphabetical, stops at the first one missing and throws a
 * NullPointerException with that ID's resource name. Only when all thirty are found does bind call
 * the private constructor, so any instance has every public field set to a non-null view. The list
 * view uses the platform's android.R.id.list; all other IDs come from the app's R class.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

/**
 * Because bind checks all thirty IDs up front, a layout variant that leaves out even one of these
 * views cannot be bound by this class at all.
 */
public final class ChatingListBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addimage;

  @NonNull
  public final TextView agecountry;

  @NonNull
  public final RelativeLayout audiobox;

  @NonNull
  public final ImageView block;

  @NonNull
  public final RelativeLayout boxvideo;

  @NonNull
  public final ImageButton cancelrecord;

  @NonNull
  public final ImageButton copybutton;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView howman;

  @NonNull
  public final ImageView imgbig;

  @NonNull
  public final ImageView imgchat;

  @NonNull
  public final ImageView internet;

  @NonNull
  public final TextView iswriting;

  @NonNull
  public final RelativeLayout layoutload;

  @NonNull
  public final ListView list;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView notsent;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final Button recordb;

  @NonNull
  public final RelativeLayout relnotsent;

  @NonNull
  public final RelativeLayout reltoch;

  @NonNull
  public final RelativeLayout relwriting;

  @NonNull
  public final Button report;

  @NonNull
  public final Button sendb;

  /**
   * The only EditText among the fields, so the layout must declare this view as an EditText or a
   * subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EditText sendchat;

  @NonNull
  public final ImageButton sendrecord;

  @NonNull
  public final TextView timertext;

  @NonNull
  public final ImageButton trashbutton;

  @NonNull
  public final TextView usernamem;

  @NonNull
  public final VideoView videoView;

  /**
   * Stores exactly what bind passes, in parameter order; with many Button, TextView, ImageView,
   * ImageButton and RelativeLayout parameters side by side, a reordered argument would compile and
   * bind the wrong view.
   */
  private ChatingListBinding(@NonNull LinearLayout rootView, @NonNull Button addimage,
      @NonNull TextView agecountry, @NonNull RelativeLayout audiobox, @NonNull ImageView block,
      @NonNull RelativeLayout boxvideo, @NonNull ImageButton cancelrecord,
      @NonNull ImageButton copybutton, @NonNull ImageView flag, @NonNull TextView howman,
      @NonNull ImageView imgbig, @NonNull ImageView imgchat, @NonNull ImageView internet,
      @NonNull TextView iswriting, @NonNull RelativeLayout layoutload, @NonNull ListView list,
      @NonNull ImageButton more, @NonNull TextView notsent, @NonNull ProgressBar progressBar1,
      @NonNull Button recordb, @NonNull RelativeLayout relnotsent, @NonNull RelativeLayout reltoch,
      @NonNull RelativeLayout relwriting, @NonNull Button report, @NonNull Button sendb,
      @NonNull EditText sendchat, @NonNull ImageButton sendrecord, @NonNull TextView timertext,
      @NonNull ImageButton trashbutton, @NonNull TextView usernamem,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.addimage = addimage;
    this.agecountry = agecountry;
    this.audiobox = audiobox;
    this.block = block;
    this.boxvideo = boxvideo;
    this.cancelrecord = cancelrecord;
    this.copybutton = copybutton;
    this.flag = flag;
    this.howman = howman;
    this.imgbig = imgbig;
    this.imgchat = imgchat;
    this.internet = internet;
    this.iswriting = iswriting;
    this.layoutload = layoutload;
    this.list = list;
    this.more = more;
    this.notsent = notsent;
    this.progressBar1 = progressBar1;
    this.recordb = recordb;
    this.relnotsent = relnotsent;
    this.reltoch = reltoch;
    this.relwriting = relwriting;
    this.report = report;
    this.sendb = sendb;
    this.sendchat = sendchat;
    this.sendrecord = sendrecord;
    this.timertext = timertext;
    this.trashbutton = trashbutton;
    this.usernamem = usernamem;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_width and layout_height are not turned into layout
   * params, so the view gets whatever params its eventual container assigns.
   */
  @NonNull
  public static ChatingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot stays false so the inflater
    // returns the inflated root itself rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.chating_list, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * May also be used on a tree that is already inflated; every lookup searches below rootView, and
   * the root itself must be a LinearLayout for the final cast.
   */
  @NonNull
  public static ChatingListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it names the missing
    // view; the block is left by return on success and by break on any failure.
    missingId: {
      id = R.id.addimage;
      Button addimage = ViewBindings.findChildViewById(rootView, id);
      if (addimage == null) {
        break missingId;
      }

      id = R.id.agecountry;
      TextView agecountry = ViewBindings.findChildViewById(rootView, id);
      if (agecountry == null) {
        break missingId;
      }

      id = R.id.audiobox;
      RelativeLayout audiobox = ViewBindings.findChildViewById(rootView, id);
      if (audiobox == null) {
        break missingId;
      }

      id = R.id.block;
      ImageView block = ViewBindings.findChildViewById(rootView, id);
      if (block == null) {
        break missingId;
      }

      id = R.id.boxvideo;
      RelativeLayout boxvideo = ViewBindings.findChildViewById(rootView, id);
      if (boxvideo == null) {
        break missingId;
      }

      id = R.id.cancelrecord;
      ImageButton cancelrecord = ViewBindings.findChildViewById(rootView, id);
      if (cancelrecord == null) {
        break missingId;
      }

      id = R.id.copybutton;
      ImageButton copybutton = ViewBindings.findChildViewById(rootView, id);
      if (copybutton == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.howman;
      TextView howman = ViewBindings.findChildViewById(rootView, id);
      if (howman == null) {
        break missingId;
      }

      id = R.id.imgbig;
      ImageView imgbig = ViewBindings.findChildViewById(rootView, id);
      if (imgbig == null) {
        break missingId;
      }

      id = R.id.imgchat;
      ImageView imgchat = ViewBindings.findChildViewById(rootView, id);
      if (imgchat == null) {
        break missingId;
      }

      id = R.id.internet;
      ImageView internet = ViewBindings.findChildViewById(rootView, id);
      if (internet == null) {
        break missingId;
      }

      id = R.id.iswriting;
      TextView iswriting = ViewBindings.findChildViewById(rootView, id);
      if (iswriting == null) {
        break missingId;
      }

      id = R.id.layoutload;
      RelativeLayout layoutload = ViewBindings.findChildViewById(rootView, id);
      if (layoutload == null) {
        break missingId;
      }

      // A framework ID rather than the app's, so the ListView must carry @android:id/list in the
      // layout; a missing list reports a name in the android package.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.notsent;
      TextView notsent = ViewBindings.findChildViewById(rootView, id);
      if (notsent == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.recordb;
      Button recordb = ViewBindings.findChildViewById(rootView, id);
      if (recordb == null) {
        break missingId;
      }

      id = R.id.relnotsent;
      RelativeLayout relnotsent = ViewBindings.findChildViewById(rootView, id);
      if (relnotsent == null) {
        break missingId;
      }

      id = R.id.reltoch;
      RelativeLayout reltoch = ViewBindings.findChildViewById(rootView, id);
      if (reltoch == null) {
        break missingId;
      }

      id = R.id.relwriting;
      RelativeLayout relwriting = ViewBindings.findChildViewById(rootView, id);
      if (relwriting == null) {
        break missingId;
      }

      id = R.id.report;
      Button report = ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.sendb;
      Button sendb = ViewBindings.findChildViewById(rootView, id);
      if (sendb == null) {
        break missingId;
      }

      id = R.id.sendchat;
      EditText sendchat = ViewBindings.findChildViewById(rootView, id);
      if (sendchat == null) {
        break missingId;
      }

      id = R.id.sendrecord;
      ImageButton sendrecord = ViewBindings.findChildViewById(rootView, id);
      if (sendrecord == null) {
        break missingId;
      }

      id = R.id.timertext;
      TextView timertext = ViewBindings.findChildViewById(rootView, id);
      if (timertext == null) {
        break missingId;
      }

      id = R.id.trashbutton;
      ImageButton trashbutton = ViewBindings.findChildViewById(rootView, id);
      if (trashbutton == null) {
        break missingId;
      }

      id = R.id.usernamem;
      TextView usernamem = ViewBindings.findChildViewById(rootView, id);
      if (usernamem == null) {
        break missingId;
      }

      // The last of the thirty lookups; reaching the next statement means every earlier lookup
      // returned a view.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // already succeeded.
      return new ChatingListBinding((LinearLayout) rootView, addimage, agecountry, audiobox, block,
          boxvideo, cancelrecord, copybutton, flag, howman, imgbig, imgchat, internet, iswriting,
          layoutload, list, more, notsent, progressBar1, recordb, relnotsent, reltoch, relwriting,
          report, sendb, sendchat, sendrecord, timertext, trashbutton, usernamem, videoView);
    }
    // Converts the numeric ID back to a readable name; e.g. if addimage through iswriting are
    // found but layoutload is not, id equals R.id.layoutload and only that name is reported, with
    // later views such as sendb left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to handle it, and a layout mismatch fails
    // at the point of binding rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
