/*
 * Holds typed references to the views of the item_trip_history layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * overloads or passes an already inflated root to bind. Both paths end in bind, which looks up the
 * six required children by ID and builds the instance only when every one is found. The root must
 * be a MaterialCardView because bind casts it, and all fields are final and set once in the
 * private constructor.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemTripHistoryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView imgProfile;

  @NonNull
  public final ConstraintLayout layTrip;

  @NonNull
  public final TextView tvCarModel;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPaidType;

  private ItemTripHistoryBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView imgProfile, @NonNull ConstraintLayout layTrip,
      @NonNull TextView tvCarModel, @NonNull TextView tvCost, @NonNull TextView tvDate,
      @NonNull TextView tvPaidType) {
    this.rootView = rootView;
    this.imgProfile = imgProfile;
    this.layTrip = layTrip;
    this.tvCarModel = tvCarModel;
    this.tvCost = tvCost;
    this.tvDate = tvDate;
    this.tvPaidType = tvPaidType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the inflater return the layout's own root rather than the parent.
    // The parent, when given, still supplies layout parameters, and the view is attached by hand
    // below.
    View root = inflater.inflate(R.layout.item_trip_history, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripHistoryBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being looked up. On the first null result, the break leaves
    // the labeled block with id still naming that view, so the message below reports exactly which
    // view is absent. Lookups run in a fixed order, so only the first missing view is reported.
    int id;
    missingId: {
      id = R.id.imgProfile;
      ShapeableImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.lay_trip;
      ConstraintLayout layTrip = rootView.findViewById(id);
      if (layTrip == null) {
        break missingId;
      }

      id = R.id.tv_car_model;
      TextView tvCarModel = rootView.findViewById(id);
      if (tvCarModel == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      TextView tvCost = rootView.findViewById(id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_paid_type;
      TextView tvPaidType = rootView.findViewById(id);
      if (tvPaidType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView, even when every
      // child lookup succeeded.
      return new ItemTripHistoryBinding((MaterialCardView) rootView, imgProfile, layTrip,
          tvCarModel, tvCost, tvDate, tvPaidType);
    }
    // getResourceName turns the numeric ID into its package:type/entry resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
