/*
 * Gives typed, non-null references to the views of the fragment_trip layout. Both inflate
 * overloads inflate that layout and hand the result to bind. bind finds each of the twenty-four
 * required views by id under the root and passes them, with the root, to the private constructor.
 * If any lookup returns null, bind stops at that view and throws a NullPointerException naming its
 * resource, so a caller gets either a complete binding or none. Fields are final and set once, so
 * a binding stays tied to the view tree it was built from.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentTripBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind casts the view it is given to ConstraintLayout,
   * so the layout's top-level view must be one or construction fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and filled only by bind after a successful findViewById, so
   * none is null in a constructed binding.
   */
  @NonNull
  public final Button btnCall;

  @NonNull
  public final Button btnChat;

  @NonNull
  public final ImageButton btnNavigation;

  @NonNull
  public final Button btnShareEta;

  @NonNull
  public final ImageView imgDestination;

  @NonNull
  public final ImageView imgInRide;

  @NonNull
  public final ImageView imgPickup;

  @NonNull
  public final ShapeableImageView imgProfile;

  @NonNull
  public final ConstraintLayout layInRide;

  @NonNull
  public final ConstraintLayout layPickupDestinatin;

  @NonNull
  public final ConstraintLayout layTripInfo;

  @NonNull
  public final View lineCenter;

  @NonNull
  public final View lineCenterPickDrop;

  @NonNull
  public final RatingBar rtDriver;

  @NonNull
  public final TextView tvCar;

  @NonNull
  public final TextView tvCarNum;

  @NonNull
  public final TextView tvDestination;

  @NonNull
  public final TextView tvInRide;

  @NonNull
  public final TextView tvLabeDestination;

  @NonNull
  public final TextView tvLabelPickup;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPadge;

  @NonNull
  public final TextView tvPickup;

  @NonNull
  public final TextView tvRating;

  /**
   * Private so that bind is the only way to build a binding; it stores its arguments without
   * checks because bind has already rejected nulls.
   */
  private FragmentTripBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCall,
      @NonNull Button btnChat, @NonNull ImageButton btnNavigation, @NonNull Button btnShareEta,
      @NonNull ImageView imgDestination, @NonNull ImageView imgInRide, @NonNull ImageView imgPickup,
      @NonNull ShapeableImageView imgProfile, @NonNull ConstraintLayout layInRide,
      @NonNull ConstraintLayout layPickupDestinatin, @NonNull ConstraintLayout layTripInfo,
      @NonNull View lineCenter, @NonNull View lineCenterPickDrop, @NonNull RatingBar rtDriver,
      @NonNull TextView tvCar, @NonNull TextView tvCarNum, @NonNull TextView tvDestination,
      @NonNull TextView tvInRide, @NonNull TextView tvLabeDestination,
      @NonNull TextView tvLabelPickup, @NonNull TextView tvName, @NonNull TextView tvPadge,
      @NonNull TextView tvPickup, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnChat = btnChat;
    this.btnNavigation = btnNavigation;
    this.btnShareEta = btnShareEta;
    this.imgDestination = imgDestination;
    this.imgInRide = imgInRide;
    this.imgPickup = imgPickup;
    this.imgProfile = imgProfile;
    this.layInRide = layInRide;
    this.layPickupDestinatin = layPickupDestinatin;
    this.layTripInfo = layTripInfo;
    this.lineCenter = lineCenter;
    this.lineCenterPickDrop = lineCenterPickDrop;
    this.rtDriver = rtDriver;
    this.tvCar = tvCar;
    this.tvCarNum = tvCarNum;
    this.tvDestination = tvDestination;
    this.tvInRide = tvInRide;
    this.tvLabeDestination = tvLabeDestination;
    this.tvLabelPickup = tvLabelPickup;
    this.tvName = tvName;
    this.tvPadge = tvPadge;
    this.tvPickup = tvPickup;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's
    // layout_width and layout_height from XML are not applied until the view is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent only supplies layout params
    // here, and attaching inside inflate would return the parent instead of the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent with true
      // throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCall;
      // Each cast needs the found view to be that class or a subclass; a view with the right id
      // but another type throws ClassCastException, not the missing-view error.
      Button btnCall = (Button) rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnChat;
      Button btnChat = (Button) rootView.findViewById(id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnNavigation;
      ImageButton btnNavigation = (ImageButton) rootView.findViewById(id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btnShareEta;
      Button btnShareEta = (Button) rootView.findViewById(id);
      if (btnShareEta == null) {
        break missingId;
      }

      id = R.id.imgDestination;
      ImageView imgDestination = (ImageView) rootView.findViewById(id);
      if (imgDestination == null) {
        break missingId;
      }

      id = R.id.imgInRide;
      ImageView imgInRide = (ImageView) rootView.findViewById(id);
      if (imgInRide == null) {
        break missingId;
      }

      id = R.id.imgPickup;
      ImageView imgPickup = (ImageView) rootView.findViewById(id);
      if (imgPickup == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = (ShapeableImageView) rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.layInRide;
      ConstraintLayout layInRide = (ConstraintLayout) rootView.findViewById(id);
      if (layInRide == null) {
        break missingId;
      }

      id = R.id.layPickupDestinatin;
      ConstraintLayout layPickupDestinatin = (ConstraintLayout) rootView.findViewById(id);
      if (layPickupDestinatin == null) {
        break missingId;
      }

      // Field names are camel-case forms of the resource ids, so the id lay_trip_info becomes the
      // field layTripInfo and line_center_pick_drop becomes lineCenterPickDrop.
      id = R.id.lay_trip_info;
      ConstraintLayout layTripInfo = (ConstraintLayout) rootView.findViewById(id);
      if (layTripInfo == null) {
        break missingId;
      }

      id = R.id.line_center;
      // Kept as a plain View with no cast, so any view type with this id is accepted.
      View lineCenter = rootView.findViewById(id);
      if (lineCenter == null) {
        break missingId;
      }

      id = R.id.line_center_pick_drop;
      View lineCenterPickDrop = rootView.findViewById(id);
      if (lineCenterPickDrop == null) {
        break missingId;
      }

      id = R.id.rtDriver;
      RatingBar rtDriver = (RatingBar) rootView.findViewById(id);
      if (rtDriver == null) {
        break missingId;
      }

      id = R.id.tv_car;
      TextView tvCar = (TextView) rootView.findViewById(id);
      if (tvCar == null) {
        break missingId;
      }

      id = R.id.tv_car_num;
      TextView tvCarNum = (TextView) rootView.findViewById(id);
      if (tvCarNum == null) {
        break missingId;
      }

      id = R.id.tvDestination;
      TextView tvDestination = (TextView) rootView.findViewById(id);
      if (tvDestination == null) {
        break missingId;
      }

      id = R.id.tvInRide;
      TextView tvInRide = (TextView) rootView.findViewById(id);
      if (tvInRide == null) {
        break missingId;
      }

      id = R.id.tvLabeDestination;
      TextView tvLabeDestination = (TextView) rootView.findViewById(id);
      if (tvLabeDestination == null) {
        break missingId;
      }

      id = R.id.tvLabelPickup;
      TextView tvLabelPickup = (TextView) rootView.findViewById(id);
      if (tvLabelPickup == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPadge;
      TextView tvPadge = (TextView) rootView.findViewById(id);
      if (tvPadge == null) {
        break missingId;
      }

      id = R.id.tvPickup;
      TextView tvPickup = (TextView) rootView.findViewById(id);
      if (tvPickup == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = (TextView) rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the root cast happens here, after the
      // searches.
      return new FragmentTripBinding((ConstraintLayout) rootView, btnCall, btnChat, btnNavigation,
          btnShareEta, imgDestination, imgInRide, imgPickup, imgProfile, layInRide,
          layPickupDestinatin, layTripInfo, lineCenter, lineCenterPickDrop, rtDriver, tvCar,
          tvCarNum, tvDestination, tvInRide, tvLabeDestination, tvLabelPickup, tvName, tvPadge,
          tvPickup, tvRating);
    }
    // Reached only by a break, so id still holds the lookup that failed. getResourceName turns it
    // into a package:type/entry name such as com.norsanex.lutfipassenger:id/tvRating for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
