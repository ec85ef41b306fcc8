/*
 * Wraps the gallery_image layout, whose root is one ImageView, so rootView and thumbnailImage are
 * the same object and bind needs no child lookup. inflate builds the view from
 * R.layout.gallery_image and hands it to bind, which fails only on a null root or one of another
 * type.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valretra.japanesechat.R;

public final class GalleryImageBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView thumbnailImage;

    private GalleryImageBinding(@NonNull ImageView rootView, @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.gallery_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryImageBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass both casts, since casting null does not throw,
        // and would produce a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the thumbnail; a root of any other type throws ClassCastException
        // here.
        ImageView thumbnailImage = (ImageView) rootView;
        return new GalleryImageBinding((ImageView) rootView, thumbnailImage);
    }
}
