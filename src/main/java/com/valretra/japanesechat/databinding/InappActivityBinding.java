/*
 * Binds the inapp_activity layout, whose root is a LinearLayout, to twelve typed view references.
 * One of them is a ListView registered under the platform id android.R.id.list rather than an app
 * id. inflate builds the hierarchy and passes its root to bind. bind resolves each id and either
 * returns a complete binding or throws, so the final public fields are never null.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class InappActivityBinding implements ViewBinding {
    /**
     * The LinearLayout root, returned by getRoot; bind casts to this type, so the layout's top
     * element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar activityv;

    @NonNull
    public final ImageButton cameraicon;

    @NonNull
    public final FrameLayout footer;

    @NonNull
    public final ImageButton goback;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final ImageButton imageButton2;

    @NonNull
    public final ImageView internet;

    /**
     * Found through android.R.id.list, so the layout must declare the platform list id for this
     * field to be filled.
     */
    @NonNull
    public final ListView list;

    @NonNull
    public final ImageButton profileicon;

    @NonNull
    public final RelativeLayout relativeLayout18;

    @NonNull
    public final TextView thetitle;

    @NonNull
    public final ImageButton wallicon;

    /**
     * Private; bind is its only caller, after every lookup has succeeded.
     */
    private InappActivityBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar activityv,
            @NonNull ImageButton cameraicon, @NonNull FrameLayout footer,
            @NonNull ImageButton goback, @NonNull ImageButton imageButton,
            @NonNull ImageButton imageButton2, @NonNull ImageView internet, @NonNull ListView list,
            @NonNull ImageButton profileicon, @NonNull RelativeLayout relativeLayout18,
            @NonNull TextView thetitle, @NonNull ImageButton wallicon) {
        this.rootView = rootView;
        this.activityv = activityv;
        this.cameraicon = cameraicon;
        this.footer = footer;
        this.goback = goback;
        this.imageButton = imageButton;
        this.imageButton2 = imageButton2;
        this.internet = internet;
        this.list = list;
        this.profileicon = profileicon;
        this.relativeLayout18 = relativeLayout18;
        this.thetitle = thetitle;
        this.wallicon = wallicon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so nothing is attached and the root carries no container layout
     * params.
     */
    @NonNull
    public static InappActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so parent only supplies layout params. addView
     * does the attaching, which needs a non-null parent when attachToParent is true.
     */
    @NonNull
    public static InappActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inapp_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves twelve ids in field order below rootView. A failed lookup breaks from the labeled
     * block with id set to the failed id, so control skips the return and lands on the throw. For
     * example, a layout missing only list gets through seven lookups and breaks on the eighth with
     * id equal to android.R.id.list.
     */
    @NonNull
    public static InappActivityBinding bind(@NonNull View rootView) {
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

            // Unlike the other lookups, this id comes from the platform R class, not the app's.
            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.profileicon;
            ImageButton profileicon = ViewBindings.findChildViewById(rootView, id);
            if (profileicon == null) {
                break missingId;
            }

            id = R.id.relativeLayout18;
            RelativeLayout relativeLayout18 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout18 == null) {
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

            // The cast to LinearLayout throws ClassCastException for any other root type, even
            // after all lookups succeed.
            return new InappActivityBinding((LinearLayout) rootView, activityv, cameraicon, footer,
                    goback, imageButton, imageButton2, internet, list, profileicon, relativeLayout18,
                    thetitle, wallicon);
        }
        // For the platform id the resource name carries the android package, giving a message
        // ending in android:id/list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
