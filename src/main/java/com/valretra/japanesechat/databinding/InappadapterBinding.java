/*
 * Binds the inappadapter layout, rooted at a LinearLayout, to ten typed references: eight text and
 * image views plus a LinearLayout and a RelativeLayout container. inflate creates the hierarchy,
 * optionally attaches it to a parent, and passes it to bind. bind returns a binding only when all
 * ten ids resolve, and otherwise throws naming the first missing one. The fields are final, so
 * each binding stays tied to the one hierarchy it was built from.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valretra.japanesechat.R;

public final class InappadapterBinding implements ViewBinding {
    /**
     * Root LinearLayout returned by getRoot; bind casts the passed view to this type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout badgesContainer;

    @NonNull
    public final TextView durationtext;

    @NonNull
    public final TextView errortext;

    @NonNull
    public final RelativeLayout globallaytout;

    @NonNull
    public final TextView ilotr;

    @NonNull
    public final TextView issubscribed;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final TextView productdescription;

    @NonNull
    public final TextView productprice;

    @NonNull
    public final TextView producttitle;

    /**
     * Private, reachable only from bind once every view is found.
     */
    private InappadapterBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout badgesContainer, @NonNull TextView durationtext,
            @NonNull TextView errortext, @NonNull RelativeLayout globallaytout,
            @NonNull TextView ilotr, @NonNull TextView issubscribed, @NonNull ImageView photo,
            @NonNull TextView productdescription, @NonNull TextView productprice,
            @NonNull TextView producttitle) {
        this.rootView = rootView;
        this.badgesContainer = badgesContainer;
        this.durationtext = durationtext;
        this.errortext = errortext;
        this.globallaytout = globallaytout;
        this.ilotr = ilotr;
        this.issubscribed = issubscribed;
        this.photo = photo;
        this.productdescription = productdescription;
        this.productprice = productprice;
        this.producttitle = producttitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment: the root comes back detached, without container layout params.
     */
    @NonNull
    public static InappadapterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, the inflater uses it only for the root's layout params. Attaching is
     * left to the addView call, which requires parent to be non-null when attachToParent is true.
     */
    @NonNull
    public static InappadapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inappadapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up ten ids beneath rootView in field order, badgesContainer first and producttitle
     * last. A missing view breaks out of the labeled block with id still set to it, bypassing the
     * return. For instance, if only errortext is absent, two lookups succeed and the third breaks
     * with id equal to R.id.errortext, which the message then names.
     */
    @NonNull
    public static InappadapterBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.badgesContainer;
            LinearLayout badgesContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgesContainer == null) {
                break missingId;
            }

            id = R.id.durationtext;
            TextView durationtext = ViewBindings.findChildViewById(rootView, id);
            if (durationtext == null) {
                break missingId;
            }

            id = R.id.errortext;
            TextView errortext = ViewBindings.findChildViewById(rootView, id);
            if (errortext == null) {
                break missingId;
            }

            id = R.id.globallaytout;
            RelativeLayout globallaytout = ViewBindings.findChildViewById(rootView, id);
            if (globallaytout == null) {
                break missingId;
            }

            id = R.id.ilotr;
            TextView ilotr = ViewBindings.findChildViewById(rootView, id);
            if (ilotr == null) {
                break missingId;
            }

            id = R.id.issubscribed;
            TextView issubscribed = ViewBindings.findChildViewById(rootView, id);
            if (issubscribed == null) {
                break missingId;
            }

            id = R.id.photo;
            ImageView photo = ViewBindings.findChildViewById(rootView, id);
            if (photo == null) {
                break missingId;
            }

            id = R.id.productdescription;
            TextView productdescription = ViewBindings.findChildViewById(rootView, id);
            if (productdescription == null) {
                break missingId;
            }

            id = R.id.productprice;
            TextView productprice = ViewBindings.findChildViewById(rootView, id);
            if (productprice == null) {
                break missingId;
            }

            id = R.id.producttitle;
            TextView producttitle = ViewBindings.findChildViewById(rootView, id);
            if (producttitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type throws ClassCastException here
            // despite every lookup succeeding.
            return new InappadapterBinding((LinearLayout) rootView, badgesContainer, durationtext,
                    errortext, globallaytout, ilotr, issubscribed, photo, productdescription,
                    productprice, producttitle);
        }
        // getResourceName gives the package:type/entry form, so the example above reports
        // com.valretra.japanesechat:id/errortext.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns a partial or null binding; a missing view always ends in this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
