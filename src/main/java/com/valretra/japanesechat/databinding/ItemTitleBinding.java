/*
 * Wraps the item_title layout, whose root is a single TextView with no children to look up, so the
 * binding holds only that view. Both inflate methods delegate to bind, which checks for null and
 * casts the root.
 */
package com.valretra.japanesechat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valretra.japanesechat.R;

/**
 * View Binding class for item_title.xml layout
 */
public final class ItemTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here; a root of any other type fails the TextView cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTitleBinding((TextView) rootView);
  }
}
