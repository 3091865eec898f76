/*
 * Binds the activity_main layout, whose root is a DrawerLayout holding a NavigationView and a
 * nested view whose contents ViewBecomeACaptainBinding binds. bind finds the nested view first and
 * wraps it in that binding, then finds the navigation view, and the constructor runs only if both
 * lookups succeed. drawerLayout and getRoot refer to the same root object.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the nested binding object rather than the raw view that bind found under the
   * btnBecomeAcaptain id.
   */
  @NonNull
  public final ViewBecomeACaptainBinding btnBecomeAcaptain;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ViewBecomeACaptainBinding btnBecomeAcaptain, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.btnBecomeAcaptain = btnBecomeAcaptain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the root itself for bind; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnBecomeAcaptain;
      // Fetched as a plain View, since this block only checks that it exists.
      // ViewBecomeACaptainBinding.bind then resolves the views inside it, and any exception from
      // that call propagates directly instead of going through the break below.
      View btnBecomeAcaptain = rootView.findViewById(id);
      if (btnBecomeAcaptain == null) {
        break missingId;
      }
      ViewBecomeACaptainBinding binding_btnBecomeAcaptain = ViewBecomeACaptainBinding.bind(btnBecomeAcaptain);

      // No lookup: the root cast to DrawerLayout is reused, and the cast throws if the root is
      // another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_btnBecomeAcaptain, drawerLayout, navView);
    }
    // The id still names whichever lookup failed, btnBecomeAcaptain or nav_view, and its resource
    // name goes into the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
