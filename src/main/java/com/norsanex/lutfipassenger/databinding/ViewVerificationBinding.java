/*
 * Binds the code-verification layout: a code field, phone and timer labels, a prompt label, and
 * done and resend buttons. inflate produces the tree and always finishes in bind. bind finds each
 * child by id in sequence and, at the first one absent, throws naming its id. layVerificationCode
 * is not looked up: it is the root itself, so it and getRoot return the same object.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class ViewVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnResend;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final TextView labelEnterThCode;

  @NonNull
  public final ConstraintLayout layVerificationCode;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTimer;

  private ViewVerificationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnResend, @NonNull EditText etVerificationCode,
      @NonNull TextView labelEnterThCode, @NonNull ConstraintLayout layVerificationCode,
      @NonNull TextView tvPhone, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnResend = btnResend;
    this.etVerificationCode = etVerificationCode;
    this.labelEnterThCode = labelEnterThCode;
    this.layVerificationCode = layVerificationCode;
    this.tvPhone = tvPhone;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, not parent.
    View root = inflater.inflate(R.layout.view_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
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

      id = R.id.label_enter_th_code;
      TextView labelEnterThCode = rootView.findViewById(id);
      if (labelEnterThCode == null) {
        break missingId;
      }

      // Taken from the root rather than by id, so it can never be missing; the id left over from
      // label_enter_th_code is replaced by the tvPhone check before any break.
      ConstraintLayout layVerificationCode = (ConstraintLayout) rootView;

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewVerificationBinding((ConstraintLayout) rootView, btnDone, btnResend,
          etVerificationCode, labelEnterThCode, layVerificationCode, tvPhone, tvTimer);
    }
    // For example, a missing tvTimer leaves id at R.id.tvTimer, so the message ends with the full
    // resource name of tvTimer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
