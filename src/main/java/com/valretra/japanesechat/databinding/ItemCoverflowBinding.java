/*
 * Wraps the item_coverflow layout, whose root is itself the ImageView, so no child lookups are
 * needed. Both inflate methods end in bind, which rejects a null root and casts it. The image
 * field and getRoot then refer to the same view.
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

/**
 * View Binding class for item_coverflow.xml layout
 */
public final class ItemCoverflowBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private ItemCoverflowBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoverflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoverflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_coverflow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoverflowBinding bind(@NonNull View rootView) {
    // Explicit check in place of child lookups; a non-ImageView root instead fails the casts with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // image is the root itself, not a descendant.
    ImageView image = (ImageView) rootView;
    return new ItemCoverflowBinding((ImageView) rootView, image);
  }
}
