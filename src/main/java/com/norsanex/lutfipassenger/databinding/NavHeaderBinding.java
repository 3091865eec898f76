/*
 * Gives typed access to the views of the nav_header layout: an AdView, profile image, rating bar
 * and rating text, name, balance label and value, app version text, a separator and the balance
 * container. inflate builds the tree and passes the root to bind. bind looks up ten child IDs in a
 * fixed order and throws a NullPointerException naming the first one not found, so a binding
 * exists only when all are present. navHeader is the root view itself, not a looked-up child, so
 * it and getRoot() refer to the same ConstraintLayout.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.ads.AdView;
import com.google.android.material.imageview.ShapeableImageView;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the AdView from the ads package. The view found under the adView ID must be of that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final ShapeableImageView imgProfileNav;

  @NonNull
  public final ConstraintLayout layBalanc;

  /**
   * This is the same object as rootView; bind assigns it by casting the root, not by ID.
   */
  @NonNull
  public final ConstraintLayout navHeader;

  @NonNull
  public final RatingBar rtUser;

  /**
   * Held as plain View, so the lookup accepts any view type under the sep ID.
   */
  @NonNull
  public final View sep;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceValue;

  @NonNull
  public final TextView tvNameNav;

  @NonNull
  public final TextView tvRating;

  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull ShapeableImageView imgProfileNav, @NonNull ConstraintLayout layBalanc,
      @NonNull ConstraintLayout navHeader, @NonNull RatingBar rtUser, @NonNull View sep,
      @NonNull TextView tvAppVersion, @NonNull TextView tvBalance, @NonNull TextView tvBalanceValue,
      @NonNull TextView tvNameNav, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.adView = adView;
    this.imgProfileNav = imgProfileNav;
    this.layBalanc = layBalanc;
    this.navHeader = navHeader;
    this.rtUser = rtUser;
    this.sep = sep;
    this.tvAppVersion = tvAppVersion;
    this.tvBalance = tvBalance;
    this.tvBalanceValue = tvBalanceValue;
    this.tvNameNav = tvNameNav;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the header's own root, with parent used only for layout parameters.
    // Attachment happens in the next step.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // id is updated before each lookup. A failed check breaks out with id still set, and the code
    // after the block turns it into a resource name for the error.
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.imgProfileNav;
      ShapeableImageView imgProfileNav = rootView.findViewById(id);
      if (imgProfileNav == null) {
        break missingId;
      }

      id = R.id.layBalanc;
      ConstraintLayout layBalanc = rootView.findViewById(id);
      if (layBalanc == null) {
        break missingId;
      }

      // This step does no lookup. It sits between the layBalanc and rt_user lookups but cannot
      // fail on a missing ID, only on a root that is not a ConstraintLayout.
      ConstraintLayout navHeader = (ConstraintLayout) rootView;

      id = R.id.rt_user;
      RatingBar rtUser = rootView.findViewById(id);
      if (rtUser == null) {
        break missingId;
      }

      id = R.id.sep;
      View sep = rootView.findViewById(id);
      if (sep == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceValue;
      TextView tvBalanceValue = rootView.findViewById(id);
      if (tvBalanceValue == null) {
        break missingId;
      }

      id = R.id.tvNameNav;
      TextView tvNameNav = rootView.findViewById(id);
      if (tvNameNav == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      return new NavHeaderBinding((ConstraintLayout) rootView, adView, imgProfileNav, layBalanc,
          navHeader, rtUser, sep, tvAppVersion, tvBalance, tvBalanceValue, tvNameNav, tvRating);
    }
    // Reached only when one of the ten lookups returned null; later lookups are never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
