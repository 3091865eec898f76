/*
 * Holds typed references to the views of the change-phone screen's layout. inflate builds the
 * layout and passes its root to bind, which finds each required child by id. The first child that
 * is missing aborts with a NullPointerException naming its resource. layRoot is not looked up: it
 * is the root view itself cast to ConstraintLayout.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityChangePhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton btnEditPhone;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final EditText etVerificationCode;

  /**
   * CountryPicker is a project view class and is found by the lay_phone id like the standard
   * widgets.
   */
  @NonNull
  public final CountryPicker layPhone;

  /**
   * Same object as rootView, exposed under the layout's own id name.
   */
  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private, so bind is the only way to create an instance, and it does so only after every lookup
   * has succeeded.
   */
  private ActivityChangePhoneBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Button btnDone, @NonNull ImageButton btnEditPhone, @NonNull Button btnResend,
      @NonNull EditText etVerificationCode, @NonNull CountryPicker layPhone,
      @NonNull ConstraintLayout layRoot, @NonNull Toolbar toolbar, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnDone = btnDone;
    this.btnEditPhone = btnEditPhone;
    this.btnResend = btnResend;
    this.etVerificationCode = etVerificationCode;
    this.layPhone = layPhone;
    this.layRoot = layRoot;
    this.toolbar = toolbar;
    this.tvTimer = tvTimer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand makes the returned root the layout's
    // own root; inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_change_phone, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // error below with the id that failed.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnEditPhone;
      ImageButton btnEditPhone = rootView.findViewById(id);
      if (btnEditPhone == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.etVerificationCode;
      EditText etVerificationCode = rootView.findViewById(id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      // A cast, not a lookup; it throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      return new ActivityChangePhoneBinding((ConstraintLayout) rootView, appBar, btnDone,
          btnEditPhone, btnResend, etVerificationCode, layPhone, layRoot, toolbar, tvTimer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
