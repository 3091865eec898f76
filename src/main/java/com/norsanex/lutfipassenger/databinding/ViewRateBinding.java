/*
 * Binds the trip-rating layout: a driver image, rating bar, comment field, price and payment
 * labels and a rate button. inflate creates the view tree and passes its root to bind. bind looks
 * up each child once in a fixed order and stops at the first one absent; otherwise it hands every
 * view to the private constructor. The public fields are final and set only there, so a binding
 * keeps referring to the tree it was built from.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class ViewRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAComment;

  @NonNull
  public final Button btnRate;

  @NonNull
  public final TextInputEditText etCommment;

  @NonNull
  public final ShapeableImageView imgDriverRate;

  @NonNull
  public final ConstraintLayout layTripRate;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvDriverRate;

  @NonNull
  public final TextView tvTripPaymentMethod;

  @NonNull
  public final TextView tvTripPrice;

  private ViewRateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addAComment,
      @NonNull Button btnRate, @NonNull TextInputEditText etCommment,
      @NonNull ShapeableImageView imgDriverRate, @NonNull ConstraintLayout layTripRate,
      @NonNull RatingBar ratingBar, @NonNull TextView tvDriverRate,
      @NonNull TextView tvTripPaymentMethod, @NonNull TextView tvTripPrice) {
    this.rootView = rootView;
    this.addAComment = addAComment;
    this.btnRate = btnRate;
    this.etCommment = etCommment;
    this.imgDriverRate = imgDriverRate;
    this.layTripRate = layTripRate;
    this.ratingBar = ratingBar;
    this.tvDriverRate = tvDriverRate;
    this.tvTripPaymentMethod = tvTripPaymentMethod;
    this.tvTripPrice = tvTripPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view stays detached and the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than parent, so bind
    // searches the right tree; when attaching is requested, the root is added to parent only
    // afterwards.
    View root = inflater.inflate(R.layout.view_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_a_comment;
      TextView addAComment = rootView.findViewById(id);
      if (addAComment == null) {
        break missingId;
      }

      id = R.id.btnRate;
      Button btnRate = rootView.findViewById(id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.etCommment;
      TextInputEditText etCommment = rootView.findViewById(id);
      if (etCommment == null) {
        break missingId;
      }

      id = R.id.imgDriverRate;
      ShapeableImageView imgDriverRate = rootView.findViewById(id);
      if (imgDriverRate == null) {
        break missingId;
      }

      // layTripRate is the root view itself, so it needs no lookup and cannot be missing; id still
      // holds the previous id here, but the next check resets it.
      ConstraintLayout layTripRate = (ConstraintLayout) rootView;

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvDriverRate;
      TextView tvDriverRate = rootView.findViewById(id);
      if (tvDriverRate == null) {
        break missingId;
      }

      id = R.id.tvTripPaymentMethod;
      TextView tvTripPaymentMethod = rootView.findViewById(id);
      if (tvTripPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvTripPrice;
      TextView tvTripPrice = rootView.findViewById(id);
      if (tvTripPrice == null) {
        break missingId;
      }

      // The first argument and layTripRate are the same cast root, so getRoot and layTripRate
      // return one object.
      return new ViewRateBinding((ConstraintLayout) rootView, addAComment, btnRate, etCommment,
          imgDriverRate, layTripRate, ratingBar, tvDriverRate, tvTripPaymentMethod, tvTripPrice);
    }
    // Only the first absent view is named. If both ratingBar and tvTripPrice were missing, the
    // block breaks at ratingBar and the message names only that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
