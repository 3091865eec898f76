/*
 * Holds typed references to the app_bar_main layout: the CoordinatorLayout root, its AppBarLayout
 * and the CenteredToolbar. The inflate overloads create the tree and hand it to bind. bind looks
 * up each child in turn and fails on the first one that is absent. layRoot and getRoot both return
 * the same root object.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.appbar.AppBarLayout;
import com.kiteagency.dawarcitizen.Ui.Custom.CenteredToolbar;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final CenteredToolbar toolbar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout layRoot, @NonNull CenteredToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run appBar first, then toolbar; if both are absent only appBar is reported, because
    // the block exits on the first null while id still holds that view's id.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      CenteredToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarMainBinding((CoordinatorLayout) rootView, appBar, layRoot, toolbar);
    }
    // getResourceName turns the id into a name of the form package:type/entry, so a missing
    // toolbar gives "Missing required view with ID: " followed by a name ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
