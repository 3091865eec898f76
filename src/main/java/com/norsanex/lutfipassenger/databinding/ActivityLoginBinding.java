/*
 * Inflates the activity_login layout and binds its buttons, password input, picker, spinner and
 * labels to final typed fields. Both inflate overloads inflate without attaching, add the root to
 * the parent only on request, and pass it to bind. bind resolves thirteen ids in order and builds
 * the object only when all are present. The root is a ConstraintLayout that both getRoot and
 * layRoot return.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Fourteen view fields besides the root, all set once; thirteen come from id lookups and layRoot
 * is the root itself.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFacebook;

  @NonNull
  public final Button btnForgetPassword;

  @NonNull
  public final ImageButton btnGoogle;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ImageButton btnTwitter;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextInputLayout inpPassword;

  @NonNull
  public final CountryPicker layPhone;

  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * Stored as an AppCompatSpinner, so the view under the swLang id must be one, or bind fails on
   * the assignment with a ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner swLang;

  @NonNull
  public final TextView tvOR;

  /**
   * Private so that an instance exists only after bind has found every view.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFacebook, @NonNull Button btnForgetPassword,
      @NonNull ImageButton btnGoogle, @NonNull Button btnLogin, @NonNull Button btnRegister,
      @NonNull ImageButton btnTwitter, @NonNull TextInputEditText etPassword,
      @NonNull ImageView imageView, @NonNull TextInputLayout inpPassword,
      @NonNull CountryPicker layPhone, @NonNull ConstraintLayout layRoot,
      @NonNull LinearLayout linearLayout2, @NonNull AppCompatSpinner swLang, @NonNull TextView tvOR) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnForgetPassword = btnForgetPassword;
    this.btnGoogle = btnGoogle;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnTwitter = btnTwitter;
    this.etPassword = etPassword;
    this.imageView = imageView;
    this.inpPassword = inpPassword;
    this.layPhone = layPhone;
    this.layRoot = layRoot;
    this.linearLayout2 = linearLayout2;
    this.swLang = swLang;
    this.tvOR = tvOR;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The first missing view breaks out of this block with its id still in id. Later lookups are
    // skipped, so only that id is named in the error.
    missingId: {
      id = R.id.btnFacebook;
      ImageButton btnFacebook = rootView.findViewById(id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnForgetPassword;
      Button btnForgetPassword = rootView.findViewById(id);
      if (btnForgetPassword == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      ImageButton btnGoogle = rootView.findViewById(id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      Button btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      ImageButton btnTwitter = rootView.findViewById(id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inpPassword;
      TextInputLayout inpPassword = rootView.findViewById(id);
      if (inpPassword == null) {
        break missingId;
      }

      id = R.id.lay_phone;
      CountryPicker layPhone = rootView.findViewById(id);
      if (layPhone == null) {
        break missingId;
      }

      // Not looked up: the root cast to ConstraintLayout becomes layRoot, and the cast throws if
      // the root is another type.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.swLang;
      AppCompatSpinner swLang = rootView.findViewById(id);
      if (swLang == null) {
        break missingId;
      }

      id = R.id.tvOR;
      TextView tvOR = rootView.findViewById(id);
      if (tvOR == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups returned views.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnFacebook, btnForgetPassword,
          btnGoogle, btnLogin, btnRegister, btnTwitter, etPassword, imageView, inpPassword, layPhone,
          layRoot, linearLayout2, swLang, tvOR);
    }
    // Reports the missing view by its package:type/entry resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
