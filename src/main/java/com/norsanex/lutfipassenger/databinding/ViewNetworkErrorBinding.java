/*
 * Binds the network-error layout, whose root view is the only view it exposes. Inflation goes
 * through bind, which performs no child lookups and stores the root twice: once as getRoot's value
 * and once as the public neworkView field.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class ViewNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout neworkView;

  private ViewNetworkErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout neworkView) {
    this.rootView = rootView;
    this.neworkView = neworkView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind rather than parent.
    View root = inflater.inflate(R.layout.view_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetworkErrorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field is the root itself, cast to ConstraintLayout, so neworkView and getRoot return the
    // same object; a root of another type throws ClassCastException.
    ConstraintLayout neworkView = (ConstraintLayout) rootView;

    return new ViewNetworkErrorBinding((ConstraintLayout) rootView, neworkView);
  }
}
