/*
 * Binds the fragment_pickup layout to twelve public typed fields, among them an AdView, a
 * RecyclerView, two AppCompatImageViews and several text views. inflate builds the tree and calls
 * bind. bind finds each view by ID in a fixed order and stops at the first missing one, with an
 * exception naming it. The root ConstraintLayout is stored twice, as rootView and as
 * slidingPickup, so both fields are one object.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.ads.AdView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentPickupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  /**
   * Typed as a ConstraintLayout, so the view with ID btnWhereTo must be one. A different type
   * would fail with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ConstraintLayout btnWhereTo;

  @NonNull
  public final AppCompatImageView ivTooCar;

  @NonNull
  public final AppCompatImageView ivTooHand;

  @NonNull
  public final LinearLayout layRideNow;

  @NonNull
  public final ConstraintLayout layoutLimitPrice;

  @NonNull
  public final RecyclerView rvPlaces;

  /**
   * Same object as rootView: bind assigns the cast root here without a lookup.
   */
  @NonNull
  public final ConstraintLayout slidingPickup;

  @NonNull
  public final MaterialTextView tvDirection;

  @NonNull
  public final MaterialTextView tvLimitPrice;

  @NonNull
  public final TextView tvOffers;

  @NonNull
  public final MaterialTextView tvPrice;

  private FragmentPickupBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull ConstraintLayout btnWhereTo, @NonNull AppCompatImageView ivTooCar,
      @NonNull AppCompatImageView ivTooHand, @NonNull LinearLayout layRideNow,
      @NonNull ConstraintLayout layoutLimitPrice, @NonNull RecyclerView rvPlaces,
      @NonNull ConstraintLayout slidingPickup, @NonNull MaterialTextView tvDirection,
      @NonNull MaterialTextView tvLimitPrice, @NonNull TextView tvOffers,
      @NonNull MaterialTextView tvPrice) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnWhereTo = btnWhereTo;
    this.ivTooCar = ivTooCar;
    this.ivTooHand = ivTooHand;
    this.layRideNow = layRideNow;
    this.layoutLimitPrice = layoutLimitPrice;
    this.rvPlaces = rvPlaces;
    this.slidingPickup = slidingPickup;
    this.tvDirection = tvDirection;
    this.tvLimitPrice = tvLimitPrice;
    this.tvOffers = tvOffers;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached to by the inflater. addView
    // attaches only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported in the exception.
    int id;
    // Each step sets id before findViewById, so a break carries the failing ID out. With adView
    // found but btnWhereTo absent, the exception names btnWhereTo and no later view is searched.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnWhereTo;
      ConstraintLayout btnWhereTo = rootView.findViewById(id);
      if (btnWhereTo == null) {
        break missingId;
      }

      id = R.id.iv_too_car;
      AppCompatImageView ivTooCar = rootView.findViewById(id);
      if (ivTooCar == null) {
        break missingId;
      }

      id = R.id.iv_too_hand;
      AppCompatImageView ivTooHand = rootView.findViewById(id);
      if (ivTooHand == null) {
        break missingId;
      }

      id = R.id.lay_ride_now;
      LinearLayout layRideNow = rootView.findViewById(id);
      if (layRideNow == null) {
        break missingId;
      }

      id = R.id.layout_limit_price;
      ConstraintLayout layoutLimitPrice = rootView.findViewById(id);
      if (layoutLimitPrice == null) {
        break missingId;
      }

      id = R.id.rvPlaces;
      RecyclerView rvPlaces = rootView.findViewById(id);
      if (rvPlaces == null) {
        break missingId;
      }

      // The root doubles as slidingPickup, so this step has no ID or null check. The cast throws
      // ClassCastException if the root is another type.
      ConstraintLayout slidingPickup = (ConstraintLayout) rootView;

      id = R.id.tv_direction;
      MaterialTextView tvDirection = rootView.findViewById(id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_limit_price;
      MaterialTextView tvLimitPrice = rootView.findViewById(id);
      if (tvLimitPrice == null) {
        break missingId;
      }

      id = R.id.tvOffers;
      TextView tvOffers = rootView.findViewById(id);
      if (tvOffers == null) {
        break missingId;
      }

      id = R.id.tv_Price;
      MaterialTextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      // All eleven lookups passed. The constructor receives the root twice, once as rootView and
      // once as slidingPickup.
      return new FragmentPickupBinding((ConstraintLayout) rootView, adView, btnWhereTo, ivTooCar,
          ivTooHand, layRideNow, layoutLimitPrice, rvPlaces, slidingPickup, tvDirection,
          tvLimitPrice, tvOffers, tvPrice);
    }
    // Only reached through a break. getResourceName turns the numeric ID into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
