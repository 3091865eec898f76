/*
 * Binds the sign-up form. It holds first and last name, e-mail, password and repeat-password
 * fields, a referral-code field, a profile image, a gender spinner, a country phone picker and a
 * sign-up button. Inflation always ends in bind, which resolves all fourteen child views by id,
 * one after another. A binding is returned only if every lookup succeeds, and otherwise bind
 * throws naming the first id not found.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewSignupFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final TextInputEditText etFName;

  @NonNull
  public final TextInputEditText etLName;

  @NonNull
  public final TextInputEditText etMail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etRePassword;

  @NonNull
  public final EditText etReferalCode;

  @NonNull
  public final ShapeableImageView imgProfile;

  @NonNull
  public final TextInputLayout inpPassword;

  @NonNull
  public final TextInputLayout inpRePassword;

  @NonNull
  public final LinearLayout layName;

  @NonNull
  public final CountryPicker layPhone;

  @NonNull
  public final Spinner spGender;

  @NonNull
  public final TextView tvHaveReferral;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the same tree.
   */
  private ViewSignupFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignup,
      @NonNull TextInputEditText etFName, @NonNull TextInputEditText etLName,
      @NonNull TextInputEditText etMail, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etRePassword, @NonNull EditText etReferalCode,
      @NonNull ShapeableImageView imgProfile, @NonNull TextInputLayout inpPassword,
      @NonNull TextInputLayout inpRePassword, @NonNull LinearLayout layName,
      @NonNull CountryPicker layPhone, @NonNull Spinner spGender, @NonNull TextView tvHaveReferral) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.etFName = etFName;
    this.etLName = etLName;
    this.etMail = etMail;
    this.etPassword = etPassword;
    this.etRePassword = etRePassword;
    this.etReferalCode = etReferalCode;
    this.imgProfile = imgProfile;
    this.inpPassword = inpPassword;
    this.inpRePassword = inpRePassword;
    this.layName = layName;
    this.layPhone = layPhone;
    this.spGender = spGender;
    this.tvHaveReferral = tvHaveReferral;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSignupFormBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and no attaching; the caller places
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSignupFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so it returns the form's own root; with
    // attachToRoot true it would return parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.view_signup_form, parent, false);
    if (attachToParent) {
      // parent is only dereferenced when attachToParent is true, so the one-argument overload's
      // null parent never reaches addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSignupFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The checks run in the order written and stop at the first absent view, so once one is
    // missing the later views are never looked up.
    missingId: {
      id = R.id.btnSignup;
      Button btnSignup = rootView.findViewById(id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.etFName;
      TextInputEditText etFName = rootView.findViewById(id);
      if (etFName == null) {
        break missingId;
      }

      id = R.id.etLName;
      TextInputEditText etLName = rootView.findViewById(id);
      if (etLName == null) {
        break missingId;
      }

      id = R.id.etMail;
      TextInputEditText etMail = rootView.findViewById(id);
      if (etMail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etRePassword;
      TextInputEditText etRePassword = rootView.findViewById(id);
      if (etRePassword == null) {
        break missingId;
      }

      id = R.id.etReferalCode;
      EditText etReferalCode = rootView.findViewById(id);
      if (etReferalCode == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.inpPassword;
      TextInputLayout inpPassword = rootView.findViewById(id);
      if (inpPassword == null) {
        break missingId;
      }

      id = R.id.inpRePassword;
      TextInputLayout inpRePassword = rootView.findViewById(id);
      if (inpRePassword == null) {
        break missingId;
      }

      id = R.id.layName;
      LinearLayout layName = rootView.findViewById(id);
      if (layName == null) {
        break missingId;
      }

      // lay_phone must resolve to a CountryPicker: findViewById's generic result is cast to that
      // type on assignment, so a view of another type under this id throws ClassCastException.
      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      id = R.id.spGender;
      Spinner spGender = rootView.findViewById(id);
      if (spGender == null) {
        break missingId;
      }

      id = R.id.tvHaveReferral;
      TextView tvHaveReferral = rootView.findViewById(id);
      if (tvHaveReferral == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; otherwise the cast fails even if all fourteen
      // children were found.
      return new ViewSignupFormBinding((ConstraintLayout) rootView, btnSignup, etFName, etLName,
          etMail, etPassword, etRePassword, etReferalCode, imgProfile, inpPassword, inpRePassword,
          layName, layPhone, spGender, tvHaveReferral);
    }
    // Example: if etMail and spGender are both absent, the block breaks at etMail, id still holds
    // R.id.etMail, and the exception message names only that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
