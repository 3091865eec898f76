/*
 * Binds the lay_no_item layout, a ConstraintLayout holding an image and a text, so callers get
 * typed references to them. Both inflate overloads funnel into bind, which checks two child IDs
 * and stops with an error naming the first absent one. The layNoItems field is not looked up: it
 * is the root view itself, so it and getRoot() return the same object.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class LayNoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ConstraintLayout layNoItems;

  @NonNull
  public final TextView tvNoItem;

  private LayNoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgLogo,
      @NonNull ConstraintLayout layNoItems, @NonNull TextView tvNoItem) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.layNoItems = layNoItems;
    this.tvNoItem = tvNoItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayNoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayNoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from the parent's layout parameters, while
    // false keeps it detached until the explicit addView.
    View root = inflater.inflate(R.layout.lay_no_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayNoItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path, with id
    // left on the ID that failed.
    missingId: {
      id = R.id.img_logo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      // No lookup or null check is made here, because the root already is this view and cannot be
      // missing. A root of another type fails the cast with ClassCastException.
      ConstraintLayout layNoItems = (ConstraintLayout) rootView;

      id = R.id.tv_no_item;
      TextView tvNoItem = rootView.findViewById(id);
      if (tvNoItem == null) {
        break missingId;
      }

      return new LayNoItemBinding((ConstraintLayout) rootView, imgLogo, layNoItems, tvNoItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
