/*
 * Inflates the activity_forget_password layout and gathers its id-tagged views into final typed
 * fields, so callers reach every widget through one object instead of repeated lookups. Both
 * inflate overloads end in bind. bind checks each expected id under the given root and only then
 * calls the private constructor, so a layout that lacks any of those ids throws instead of
 * yielding a half-filled object. The one-argument inflate passes a null parent and never attaches.
 * No field changes after construction, and getRoot returns the same CoordinatorLayout that bind
 * received.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds one final reference per view. Instances come only from bind after all twenty-one id
 * lookups succeed, so no field of a built object is null.
 */
public final class ActivityForgetPasswordBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnForgetPassword;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etRePassword;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView imgForgetPass;

  @NonNull
  public final TextInputLayout inpPassword;

  @NonNull
  public final TextInputLayout inpRePassword;

  @NonNull
  public final TextView labelEnterThCode;

  @NonNull
  public final TextView labelReset;

  @NonNull
  public final ConstraintLayout layForgetPassword;

  /**
   * Stored as a CountryPicker, so the view under the lay_phone id must be of that type, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final CountryPicker layPhone;

  @NonNull
  public final ConstraintLayout layReset;

  /**
   * Not found by id: bind fills it with the root cast to CoordinatorLayout, so it is identical to
   * what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final ConstraintLayout laySubmitPhone;

  @NonNull
  public final ConstraintLayout layVerificationCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvTimer;

  /**
   * Private so that only bind, once every lookup has passed, can create an instance; it only
   * stores each argument.
   */
  private ActivityForgetPasswordBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Button btnDone, @NonNull Button btnForgetPassword,
      @NonNull Button btnResend, @NonNull Button btnReset, @NonNull TextInputEditText etPassword,
      @NonNull TextInputEditText etRePassword, @NonNull EditText etVerificationCode,
      @NonNull ImageView imgForgetPass, @NonNull TextInputLayout inpPassword,
      @NonNull TextInputLayout inpRePassword, @NonNull TextView labelEnterThCode,
      @NonNull TextView labelReset, @NonNull ConstraintLayout layForgetPassword,
      @NonNull CountryPicker layPhone, @NonNull ConstraintLayout layReset,
      @NonNull CoordinatorLayout layRoot, @NonNull ConstraintLayout laySubmitPhone,
      @NonNull ConstraintLayout layVerificationCode, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnDone = btnDone;
    this.btnForgetPassword = btnForgetPassword;
    this.btnResend = btnResend;
    this.btnReset = btnReset;
    this.etPassword = etPassword;
    this.etRePassword = etRePassword;
    this.etVerificationCode = etVerificationCode;
    this.imgForgetPass = imgForgetPass;
    this.inpPassword = inpPassword;
    this.inpRePassword = inpRePassword;
    this.labelEnterThCode = labelEnterThCode;
    this.labelReset = labelReset;
    this.layForgetPassword = layForgetPassword;
    this.layPhone = layPhone;
    this.layReset = layReset;
    this.layRoot = layRoot;
    this.laySubmitPhone = laySubmitPhone;
    this.layVerificationCode = layVerificationCode;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that place the root themselves: with no parent, the root gets no layout params
    // from one and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated root and not the parent,
    // and that root is what bind needs. Passing parent still lets the inflater build the root's
    // layout params from it.
    View root = inflater.inflate(R.layout.activity_forget_password, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The first null result breaks out of this labeled block and skips the constructor, while id
    // still holds the id that failed. Lookups run in the fixed order below, so when several ids
    // are absent only the first one, appBar if it is among them, gets reported.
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

      id = R.id.btnForgetPassword;
      Button btnForgetPassword = rootView.findViewById(id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      id = R.id.btnResend;
      Button btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = rootView.findViewById(id);
      if (btnReset == null) {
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

      id = R.id.etVerificationCode;
      EditText etVerificationCode = rootView.findViewById(id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.img_forget_pass;
      ImageView imgForgetPass = rootView.findViewById(id);
      if (imgForgetPass == null) {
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

      id = R.id.label_enter_th_code;
      TextView labelEnterThCode = rootView.findViewById(id);
      if (labelEnterThCode == null) {
        break missingId;
      }

      id = R.id.label_reset;
      TextView labelReset = rootView.findViewById(id);
      if (labelReset == null) {
        break missingId;
      }

      id = R.id.layForgetPassword;
      ConstraintLayout layForgetPassword = rootView.findViewById(id);
      if (layForgetPassword == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      id = R.id.lay_reset;
      ConstraintLayout layReset = rootView.findViewById(id);
      if (layReset == null) {
        break missingId;
      }

      // No lookup and no id recorded: the root itself serves as layRoot. The cast throws a
      // ClassCastException if the layout's root is not a CoordinatorLayout.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.lay_submit_phone;
      ConstraintLayout laySubmitPhone = rootView.findViewById(id);
      if (laySubmitPhone == null) {
        break missingId;
      }

      id = R.id.lay_verification_Code;
      ConstraintLayout layVerificationCode = rootView.findViewById(id);
      if (layVerificationCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null views.
      return new ActivityForgetPasswordBinding((CoordinatorLayout) rootView, appBar, btnDone,
          btnForgetPassword, btnResend, btnReset, etPassword, etRePassword, etVerificationCode,
          imgForgetPass, inpPassword, inpRePassword, labelEnterThCode, labelReset,
          layForgetPassword, layPhone, layReset, layRoot, laySubmitPhone, layVerificationCode,
          toolbar, toolbarLayout, tvTimer);
    }
    // Turns the numeric id into its package:type/entry resource name, so a missing tvTimer is
    // reported by name rather than by number in the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
