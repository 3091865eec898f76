/*
 * Binds the item_callon_phone layout: two ImageButtons, a CountryPicker and a SwipeRevealLayout,
 * found by id under a ConstraintLayout root. bind looks them up in field order and throws a
 * NullPointerException naming the first missing id; the inflate overloads only inflate the layout
 * and delegate to bind. Unlike the other fields, layCompleteTrip is not searched for; it is the
 * root itself.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

public final class ItemCallonPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDefault;

  @NonNull
  public final ImageButton btnDelete;

  /**
   * Same object as rootView and getRoot(), since bind assigns it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout layCompleteTrip;

  @NonNull
  public final CountryPicker phoneView;

  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  private ItemCallonPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDefault, @NonNull ImageButton btnDelete,
      @NonNull ConstraintLayout layCompleteTrip, @NonNull CountryPicker phoneView,
      @NonNull SwipeRevealLayout swipeRevealLayout) {
    this.rootView = rootView;
    this.btnDefault = btnDefault;
    this.btnDelete = btnDelete;
    this.layCompleteTrip = layCompleteTrip;
    this.phoneView = phoneView;
    this.swipeRevealLayout = swipeRevealLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallonPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallonPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the inflated layout. When attachToParent is true the
    // parent must be non-null, because it is added to below.
    View root = inflater.inflate(R.layout.item_callon_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallonPhoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnDefault;
      ImageButton btnDefault = (ImageButton) rootView.findViewById(id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageButton btnDelete = (ImageButton) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      // No findViewById and no id update here. This field cannot be missing, so a later failure
      // still reports the id of the lookup that failed, never this one.
      ConstraintLayout layCompleteTrip = (ConstraintLayout) rootView;

      id = R.id.phoneView;
      // The cast needs the view at this id to be the app's CountryPicker or a subclass; otherwise
      // ClassCastException is thrown instead of the missing-view error.
      CountryPicker phoneView = (CountryPicker) rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.swipeRevealLayout;
      SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView.findViewById(id);
      if (swipeRevealLayout == null) {
        break missingId;
      }

      return new ItemCallonPhoneBinding((ConstraintLayout) rootView, btnDefault, btnDelete,
          layCompleteTrip, phoneView, swipeRevealLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
