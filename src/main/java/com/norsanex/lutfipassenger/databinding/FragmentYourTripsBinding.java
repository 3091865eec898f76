/*
 * Binds the fragment_your_trips layout to its ConstraintLayout root and three required children: a
 * ViewPager2, a CustomSwipeToRefresh and a TabLayout. Both inflate overloads pass through bind,
 * which looks each child up by id and throws a NullPointerException naming the first one missing,
 * so a returned binding holds no null field.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.Ui.CustomSwipeToRefresh;
import com.google.android.material.tabs.TabLayout;

public final class FragmentYourTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CustomSwipeToRefresh swipToRefresh;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentYourTripsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 pager,
      @NonNull CustomSwipeToRefresh swipToRefresh, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.swipToRefresh = swipToRefresh;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYourTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only sets the root's layout params here. Attaching is done by hand
    // below, so root stays the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.fragment_your_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYourTripsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the pager is the one reported.
      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.swipToRefresh;
      // The cast needs the app's own CustomSwipeToRefresh class or a subclass at this id.
      CustomSwipeToRefresh swipToRefresh = (CustomSwipeToRefresh) rootView.findViewById(id);
      if (swipToRefresh == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FragmentYourTripsBinding((ConstraintLayout) rootView, pager, swipToRefresh,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
