/*
 * Binds the galleryp layout, rooted at a RelativeLayout, to fourteen typed view references, among
 * them a RecyclerView and a LinearLayout. inflate creates the hierarchy from R.layout.galleryp and
 * always passes it to bind, while bind can also wrap a hierarchy inflated elsewhere. A binding is
 * built only after every lookup succeeds, so no field is null. The fields are final, so they keep
 * pointing at the views found at bind time.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class GallerypBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; it is the view passed to bind, after the cast to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar activityv;

    @NonNull
    public final ImageButton cameraicon;

    @NonNull
    public final FrameLayout footer;

    /**
     * RecyclerView from AndroidX; this class sets neither an adapter nor a layout manager on it
     * and only stores the reference.
     */
    @NonNull
    public final RecyclerView gallery;

    @NonNull
    public final LinearLayout gallerycont;

    @NonNull
    public final ImageButton goback;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ImageButton imageButton2;

    @NonNull
    public final ImageView internet;

    @NonNull
    public final ImageView picture;

    @NonNull
    public final ImageButton profileicon;

    @NonNull
    public final RelativeLayout relativeLayout17;

    @NonNull
    public final TextView thetitle;

    @NonNull
    public final ImageButton wallicon;

    /**
     * Only bind calls this constructor, so instances always carry views found in the hierarchy.
     */
    private GallerypBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar activityv,
            @NonNull ImageButton cameraicon, @NonNull FrameLayout footer,
            @NonNull RecyclerView gallery, @NonNull LinearLayout gallerycont,
            @NonNull ImageButton goback, @NonNull ImageButton imageButton,
            @NonNull ImageButton imageButton2, @NonNull ImageView internet,
            @NonNull ImageView picture, @NonNull ImageButton profileicon,
            @NonNull RelativeLayout relativeLayout17, @NonNull TextView thetitle,
            @NonNull ImageButton wallicon) {
        this.rootView = rootView;
        this.activityv = activityv;
        this.cameraicon = cameraicon;
        this.footer = footer;
        this.gallery = gallery;
        this.gallerycont = gallerycont;
        this.goback = goback;
        this.imageButton = imageButton;
        this.imageButton2 = imageButton2;
        this.internet = internet;
        this.picture = picture;
        this.profileicon = profileicon;
        this.relativeLayout17 = relativeLayout17;
        this.thetitle = thetitle;
        this.wallicon = wallicon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment; the returned root is detached and
     * has no container layout params.
     */
    @NonNull
    public static GallerypBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps it from attaching, so attachment happens once, through
     * addView; a null parent with attachToParent true fails at that call.
     */
    @NonNull
    public static GallerypBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.galleryp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks fourteen ids in field order, from activityv to wallicon, among rootView's
     * descendants. The first miss breaks out of the labeled block with id left at that miss, which
     * bypasses the return. For instance, a layout lacking only picture passes nine lookups and
     * stops at the tenth with id equal to R.id.picture.
     */
    @NonNull
    public static GallerypBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.activityv;
            ProgressBar activityv = ViewBindings.findChildViewById(rootView, id);
            if (activityv == null) {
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

            id = R.id.gallery;
            RecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
            if (gallery == null) {
                break missingId;
            }

            id = R.id.gallerycont;
            LinearLayout gallerycont = ViewBindings.findChildViewById(rootView, id);
            if (gallerycont == null) {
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

            id = R.id.internet;
            ImageView internet = ViewBindings.findChildViewById(rootView, id);
            if (internet == null) {
                break missingId;
            }

            id = R.id.picture;
            ImageView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.profileicon;
            ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
            if (profileicon == null) {
                break missingId;
            }

            id = R.id.relativeLayout17;
            RelativeLayout relativeLayout17 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout17 == null) {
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

            // Reached only when all lookups succeeded; a root that is not a RelativeLayout still
            // throws ClassCastException at this cast.
            return new GallerypBinding((RelativeLayout) rootView, activityv, cameraicon, footer,
                    gallery, gallerycont, goback, imageButton, imageButton2, internet, picture,
                    profileicon, relativeLayout17, thetitle, wallicon);
        }
        // getResourceName yields a package:type/entry string, so the example above produces a
        // message ending in com.valretra.japanesechat:id/picture.
        String missingId = rootView.getResources().getResourceName(id);
        // bind either returns a complete binding or throws here; it never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
