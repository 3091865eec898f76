/*
 * Wraps the phone-editing layout so callers reach its save button and country picker through
 * fields. Each inflate overload inflates the layout and passes its root to bind. bind finds both
 * children by id, throws naming the first one absent, and otherwise builds the binding; getRoot
 * returns the same root bind received.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;

public final class ViewEditNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveContinue;

  @NonNull
  public final CountryPicker layPhone2;

  private ViewEditNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveContinue, @NonNull CountryPicker layPhone2) {
    this.rootView = rootView;
    this.btnSaveContinue = btnSaveContinue;
    this.layPhone2 = layPhone2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // parent; attaching happens by hand afterwards, and bind receives the right view.
    View root = inflater.inflate(R.layout.view_edit_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSaveContinue;
      Button btnSaveContinue = rootView.findViewById(id);
      if (btnSaveContinue == null) {
        break missingId;
      }

      id = R.id.lay_phone2;
      CountryPicker layPhone2 = rootView.findViewById(id);
      if (layPhone2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a root of any other type throws ClassCastException at
      // this cast.
      return new ViewEditNumberBinding((ConstraintLayout) rootView, btnSaveContinue, layPhone2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
