/*
 * Inflates the activity_history layout and binds its views, among them a map, a rating bar, a list
 * and several text fields, to final typed fields. Either inflate overload inflates without
 * attaching, optionally adds the root to the parent by hand, then calls bind. bind looks up each
 * id in a fixed order and builds the object only when none is missing; otherwise it throws an
 * exception that names the missing id. getRoot and layRoot both give back the CoordinatorLayout
 * passed to bind.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Eighteen view fields besides the root. Seventeen come from id lookups, and layRoot is the root
 * itself, so no field is null in a built instance.
 */
public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Button btnReport;

  /**
   * Stored as a ConstraintLayout, so the view under the btnRideFare id must be one, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout btnRideFare;

  @NonNull
  public final ShapeableImageView imgDriver;

  @NonNull
  public final ConstraintLayout layDriver;

  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final ConstraintLayout layRootScroll;

  @NonNull
  public final TextView lblRideFare;

  /**
   * The binding only keeps this reference and makes no calls on the MapView; whoever holds the
   * binding drives it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView rcTripFare;

  /**
   * Stored as a plain View, so a view of any type under the sep2 id satisfies the lookup.
   */
  @NonNull
  public final View sep2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCar;

  @NonNull
  public final TextView tvCarNumber;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRideFare;

  /**
   * Private so that bind is the sole way to build an instance, and only after every lookup has
   * passed.
   */
  private ActivityHistoryBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView arrow, @NonNull Button btnReport, @NonNull ConstraintLayout btnRideFare,
      @NonNull ShapeableImageView imgDriver, @NonNull ConstraintLayout layDriver,
      @NonNull CoordinatorLayout layRoot, @NonNull ConstraintLayout layRootScroll,
      @NonNull TextView lblRideFare, @NonNull MapView mapView, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView rcTripFare, @NonNull View sep2, @NonNull Toolbar toolbar,
      @NonNull TextView tvCar, @NonNull TextView tvCarNumber, @NonNull TextView tvName,
      @NonNull TextView tvRideFare) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrow = arrow;
    this.btnReport = btnReport;
    this.btnRideFare = btnRideFare;
    this.imgDriver = imgDriver;
    this.layDriver = layDriver;
    this.layRoot = layRoot;
    this.layRootScroll = layRootScroll;
    this.lblRideFare = lblRideFare;
    this.mapView = mapView;
    this.ratingBar = ratingBar;
    this.rcTripFare = rcTripFare;
    this.sep2 = sep2;
    this.toolbar = toolbar;
    this.tvCar = tvCar;
    this.tvCarNumber = tvCarNumber;
    this.tvName = tvName;
    this.tvRideFare = tvRideFare;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the inflated root that bind needs. The parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out here with id still holding the failed id, skipping the constructor.
    // Because lookups run in order, only the first absent id is reported.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.btnReport;
      Button btnReport = rootView.findViewById(id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnRideFare;
      ConstraintLayout btnRideFare = rootView.findViewById(id);
      if (btnRideFare == null) {
        break missingId;
      }

      id = R.id.imgDriver;
      ShapeableImageView imgDriver = rootView.findViewById(id);
      if (imgDriver == null) {
        break missingId;
      }

      id = R.id.layDriver;
      ConstraintLayout layDriver = rootView.findViewById(id);
      if (layDriver == null) {
        break missingId;
      }

      // The root is reused as layRoot without a lookup. The cast throws a ClassCastException if
      // the layout's root is not a CoordinatorLayout.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.layRootScroll;
      ConstraintLayout layRootScroll = rootView.findViewById(id);
      if (layRootScroll == null) {
        break missingId;
      }

      id = R.id.lblRideFare;
      TextView lblRideFare = rootView.findViewById(id);
      if (lblRideFare == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rcTripFare;
      RecyclerView rcTripFare = rootView.findViewById(id);
      if (rcTripFare == null) {
        break missingId;
      }

      id = R.id.sep2;
      View sep2 = rootView.findViewById(id);
      if (sep2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCar;
      TextView tvCar = rootView.findViewById(id);
      if (tvCar == null) {
        break missingId;
      }

      id = R.id.tvCarNumber;
      TextView tvCarNumber = rootView.findViewById(id);
      if (tvCarNumber == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRideFare;
      TextView tvRideFare = rootView.findViewById(id);
      if (tvRideFare == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found their views.
      return new ActivityHistoryBinding((CoordinatorLayout) rootView, appBar, arrow, btnReport,
          btnRideFare, imgDriver, layDriver, layRoot, layRootScroll, lblRideFare, mapView, ratingBar,
          rcTripFare, sep2, toolbar, tvCar, tvCarNumber, tvName, tvRideFare);
    }
    // Converts the numeric id to its package:type/entry name so the NullPointerException text
    // identifies which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
