/*
 * Binds the views of the fragment_profile layout to typed, final fields so that callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller can also pass an
 * already inflated view straight to bind. bind finds each of the eighteen child views by ID in a
 * fixed order and stops at the first one it cannot find. Only when all are present does it cast
 * the root to NestedScrollView and call the private constructor; the object holds no other state.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Instances come only from bind, since the constructor is private, so every public field is
 * non-null once a binding exists.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnAddCallingNumber;

  @NonNull
  public final ImageButton btnAddImage;

  @NonNull
  public final ImageButton btnEdit1;

  @NonNull
  public final ImageButton btnEdit2;

  @NonNull
  public final ImageButton btnEdit3;

  @NonNull
  public final ImageButton btnEdit4;

  @NonNull
  public final ImageButton btnEdit5;

  @NonNull
  public final ImageButton btnEdit7;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etDate;

  @NonNull
  public final TextInputEditText etFName;

  @NonNull
  public final TextInputEditText etLName;

  @NonNull
  public final TextInputEditText etMail;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ShapeableImageView imgProfile;

  /**
   * Looked up under the layout ID lay_phone, which is not spelled like the field name.
   */
  @NonNull
  public final CountryPicker layPhone;

  @NonNull
  public final ConstraintLayout layProfile;

  @NonNull
  public final View linePhone;

  /**
   * Only stores the references it receives and checks nothing, so it relies on bind having found
   * every view first.
   */
  private FragmentProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnAddCallingNumber, @NonNull ImageButton btnAddImage,
      @NonNull ImageButton btnEdit1, @NonNull ImageButton btnEdit2, @NonNull ImageButton btnEdit3,
      @NonNull ImageButton btnEdit4, @NonNull ImageButton btnEdit5, @NonNull ImageButton btnEdit7,
      @NonNull Button btnSave, @NonNull EditText etDate, @NonNull TextInputEditText etFName,
      @NonNull TextInputEditText etLName, @NonNull TextInputEditText etMail,
      @NonNull TextInputEditText etPassword, @NonNull ShapeableImageView imgProfile,
      @NonNull CountryPicker layPhone, @NonNull ConstraintLayout layProfile,
      @NonNull View linePhone) {
    this.rootView = rootView;
    this.btnAddCallingNumber = btnAddCallingNumber;
    this.btnAddImage = btnAddImage;
    this.btnEdit1 = btnEdit1;
    this.btnEdit2 = btnEdit2;
    this.btnEdit3 = btnEdit3;
    this.btnEdit4 = btnEdit4;
    this.btnEdit5 = btnEdit5;
    this.btnEdit7 = btnEdit7;
    this.btnSave = btnSave;
    this.etDate = etDate;
    this.etFName = etFName;
    this.etLName = etLName;
    this.etMail = etMail;
    this.etPassword = etPassword;
    this.imgProfile = imgProfile;
    this.layPhone = layPhone;
    this.layProfile = layProfile;
    this.linePhone = linePhone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached to
   * anything.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so LayoutInflater returns the inflated
    // root rather than parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required IDs. The root itself must be a
   * NestedScrollView, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out past the return with id still holding the ID that was not
    // found, and control falls to the throw below. For example, if btnEdit3 is absent, the checks
    // for btnAddCallingNumber through btnEdit2 pass and id is R.id.btnEdit3 at the break. Views
    // after it are never looked up.
    missingId: {
      id = R.id.btnAddCallingNumber;
      Button btnAddCallingNumber = rootView.findViewById(id);
      if (btnAddCallingNumber == null) {
        break missingId;
      }

      id = R.id.btnAddImage;
      ImageButton btnAddImage = rootView.findViewById(id);
      if (btnAddImage == null) {
        break missingId;
      }

      id = R.id.btnEdit1;
      ImageButton btnEdit1 = rootView.findViewById(id);
      if (btnEdit1 == null) {
        break missingId;
      }

      id = R.id.btnEdit2;
      ImageButton btnEdit2 = rootView.findViewById(id);
      if (btnEdit2 == null) {
        break missingId;
      }

      id = R.id.btnEdit3;
      ImageButton btnEdit3 = rootView.findViewById(id);
      if (btnEdit3 == null) {
        break missingId;
      }

      id = R.id.btnEdit4;
      ImageButton btnEdit4 = rootView.findViewById(id);
      if (btnEdit4 == null) {
        break missingId;
      }

      id = R.id.btnEdit5;
      ImageButton btnEdit5 = rootView.findViewById(id);
      if (btnEdit5 == null) {
        break missingId;
      }

      id = R.id.btnEdit7;
      ImageButton btnEdit7 = rootView.findViewById(id);
      if (btnEdit7 == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDate;
      EditText etDate = rootView.findViewById(id);
      if (etDate == null) {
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

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = rootView.findViewById(id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      id = R.id.lay_profile;
      ConstraintLayout layProfile = rootView.findViewById(id);
      if (layProfile == null) {
        break missingId;
      }

      id = R.id.linePhone;
      View linePhone = rootView.findViewById(id);
      if (linePhone == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null. The cast runs last, so a missing
      // view is reported before a wrong root type would be.
      return new FragmentProfileBinding((NestedScrollView) rootView, btnAddCallingNumber,
          btnAddImage, btnEdit1, btnEdit2, btnEdit3, btnEdit4, btnEdit5, btnEdit7, btnSave, etDate,
          etFName, etLName, etMail, etPassword, imgProfile, layPhone, layProfile, linePhone);
    }
    // getResourceName turns the int in id into its full package:type/entry name, so the message
    // names the layout ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
