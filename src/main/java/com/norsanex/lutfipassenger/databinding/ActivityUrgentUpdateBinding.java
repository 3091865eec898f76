/*
 * Wraps the activity_urgent_update layout so callers get typed references to its views instead of
 * repeated lookups. Either inflate overload creates the view tree and passes it to bind, which
 * checks the one required child and builds the holder. bind can also be called directly on a tree
 * that is already inflated. The root is an InterceptingFrameLayout, and it is exposed both through
 * getRoot and as layRoot.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.Ui.InterceptingFrameLayout;

public final class ActivityUrgentUpdateBinding implements ViewBinding {
  @NonNull
  private final InterceptingFrameLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final InterceptingFrameLayout layRoot;

  /**
   * Private, so instances only come from bind, after every looked-up view has been found non-null.
   */
  private ActivityUrgentUpdateBinding(@NonNull InterceptingFrameLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull InterceptingFrameLayout layRoot) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.layRoot = layRoot;
  }

  @Override
  @NonNull
  public InterceptingFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrgentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrgentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; when attachToParent is true, parent must be non-null because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_urgent_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrgentUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // layRoot is the root itself rather than a lookup, so it can never be missing; the cast
      // throws ClassCastException if the layout's root is of another type.
      InterceptingFrameLayout layRoot = (InterceptingFrameLayout) rootView;

      return new ActivityUrgentUpdateBinding((InterceptingFrameLayout) rootView, animationView,
          layRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
