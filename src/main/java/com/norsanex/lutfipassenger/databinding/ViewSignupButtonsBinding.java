/*
 * Binds a row of sign-up choices: four LinearLayouts used as buttons, inside a LinearLayout root.
 * Each inflate overload creates the tree and passes the root to bind. bind finds the four entries
 * by id in turn and either builds the binding or throws naming the first one absent, so a binding
 * exists only when all four were found.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class ViewSignupButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnSignupFacebook;

  @NonNull
  public final LinearLayout btnSignupGoogle;

  @NonNull
  public final LinearLayout btnSignupNumber;

  @NonNull
  public final LinearLayout btnTwitter;

  private ViewSignupButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnSignupFacebook, @NonNull LinearLayout btnSignupGoogle,
      @NonNull LinearLayout btnSignupNumber, @NonNull LinearLayout btnTwitter) {
    this.rootView = rootView;
    this.btnSignupFacebook = btnSignupFacebook;
    this.btnSignupGoogle = btnSignupGoogle;
    this.btnSignupNumber = btnSignupNumber;
    this.btnTwitter = btnTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSignupButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the placement of getRoot to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSignupButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root that bind needs;
    // attaching to parent is done separately below.
    View root = inflater.inflate(R.layout.view_signup_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSignupButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSignupFacebook;
      LinearLayout btnSignupFacebook = rootView.findViewById(id);
      if (btnSignupFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignupGoogle;
      LinearLayout btnSignupGoogle = rootView.findViewById(id);
      if (btnSignupGoogle == null) {
        break missingId;
      }

      id = R.id.btnSignupNumber;
      LinearLayout btnSignupNumber = rootView.findViewById(id);
      if (btnSignupNumber == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      LinearLayout btnTwitter = rootView.findViewById(id);
      if (btnTwitter == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; a root of a different type throws
      // ClassCastException at this cast.
      return new ViewSignupButtonsBinding((LinearLayout) rootView, btnSignupFacebook,
          btnSignupGoogle, btnSignupNumber, btnTwitter);
    }
    // getResourceName turns the numeric id into its full package-qualified resource name, so a
    // missing btnTwitter is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
