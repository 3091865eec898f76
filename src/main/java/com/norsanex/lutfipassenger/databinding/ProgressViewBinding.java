/*
 * Wraps the progress_view layout, whose root ConstraintLayout is exposed twice: through getRoot()
 * and through the public progressBar field. bind sets both from the same view. No child views are
 * looked up, so bind can fail only on a null root or a root of the wrong type.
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

public final class ProgressViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout progressBar;

  private ProgressViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent here; the root is added to it separately, and only
    // when asked.
    View root = inflater.inflate(R.layout.progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressViewBinding bind(@NonNull View rootView) {
    // With no findViewById call to expose a null root, this explicit check throws with the message
    // rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // progressBar is the root itself cast to ConstraintLayout, so changing its visibility or
    // children affects the whole layout.
    ConstraintLayout progressBar = (ConstraintLayout) rootView;

    return new ProgressViewBinding((ConstraintLayout) rootView, progressBar);
  }
}
