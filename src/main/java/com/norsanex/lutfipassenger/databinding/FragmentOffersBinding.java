/*
 * Holds typed references to the label and the RecyclerView of the fragment_offers layout, under a
 * ConstraintLayout root. Instances come only from bind, reached directly or through inflate. bind
 * resolves both IDs in order and raises an exception naming the first one it cannot find.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class FragmentOffersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView lblYouCanAcceptOrRejcet;

  @NonNull
  public final RecyclerView rvOffers;

  private FragmentOffersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView lblYouCanAcceptOrRejcet, @NonNull RecyclerView rvOffers) {
    this.rootView = rootView;
    this.lblYouCanAcceptOrRejcet = lblYouCanAcceptOrRejcet;
    this.rvOffers = rvOffers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. It is attached to below only
    // when attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.fragment_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOffersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported in the exception.
    int id;
    // id is reassigned before each lookup, and lblYouCanAcceptOrRejcet is checked first. When
    // rvOffers is absent, the break leaves R.id.rvOffers in id and the message names it.
    missingId: {
      id = R.id.lblYouCanAcceptOrRejcet;
      AppCompatTextView lblYouCanAcceptOrRejcet = rootView.findViewById(id);
      if (lblYouCanAcceptOrRejcet == null) {
        break missingId;
      }

      id = R.id.rvOffers;
      RecyclerView rvOffers = rootView.findViewById(id);
      if (rvOffers == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentOffersBinding((ConstraintLayout) rootView, lblYouCanAcceptOrRejcet,
          rvOffers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
