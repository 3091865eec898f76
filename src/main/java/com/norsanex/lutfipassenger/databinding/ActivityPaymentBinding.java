/*
 * Wraps the payment screen layout so callers reach its views through typed final fields instead of
 * repeated findViewById calls. Both inflate overloads end in bind. bind either returns a binding
 * with every field set or throws NullPointerException naming the first id it could not find. The
 * root must itself be a CoordinatorLayout, because it is cast to that type and kept both as the
 * private root and as layRoot.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.appbar.AppBarLayout;
import com.kiteagency.dawarcitizen.Ui.Custom.CenteredToolbar;

public final class ActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout layContentMain;

  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final CenteredToolbar toolbar;

  private ActivityPaymentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout container, @NonNull ConstraintLayout layContentMain,
      @NonNull CoordinatorLayout layRoot, @NonNull CenteredToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.layContentMain = layContentMain;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent's layout params still
    // apply and bind receives the layout root; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layContentMain;
      ConstraintLayout layContentMain = rootView.findViewById(id);
      if (layContentMain == null) {
        break missingId;
      }

      // The root doubles as layRoot with no lookup; a root of another type fails here with
      // ClassCastException rather than the missing-view error.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      CenteredToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPaymentBinding((CoordinatorLayout) rootView, appBar, container,
          layContentMain, layRoot, toolbar);
    }
    // id still holds the value set just before the failed lookup, so the message names the view
    // that was actually absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
