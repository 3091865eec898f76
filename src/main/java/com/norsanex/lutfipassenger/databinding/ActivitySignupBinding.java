/*
 * Binds the signup screen layout, whose root must be a ConstraintLayout, into typed final fields.
 * Besides plain views it holds four nested bindings: btns, fields, layEditNum and
 * layVerificationCode. Each is built by calling the included layout's own bind on the view found
 * under that id, so a view missing inside an include is reported by that nested bind before the
 * outer lookups finish. inflate always ends in bind, which returns a binding with every field set
 * or throws NullPointerException naming the first missing id, in the order the lookups run.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Same object as layRoot; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A nested binding of an included layout rather than a view; its own fields reach the views
   * inside that include.
   */
  @NonNull
  public final ViewSignupButtonsBinding btns;

  @NonNull
  public final CheckBox chTermsCond;

  @NonNull
  public final ViewSignupFormBinding fields;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final LinearLayout layAccept;

  @NonNull
  public final ViewEditNumberBinding layEditNum;

  @NonNull
  public final ConstraintLayout layRoot;

  @NonNull
  public final LinearLayout layScreens;

  @NonNull
  public final ConstraintLayout laySignup;

  @NonNull
  public final ViewVerificationBinding layVerificationCode;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView termsAndCondition;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind constructs it, after every view and nested binding argument has been
   * found.
   */
  private ActivitySignupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accept,
      @NonNull AppBarLayout appBar, @NonNull ViewSignupButtonsBinding btns,
      @NonNull CheckBox chTermsCond, @NonNull ViewSignupFormBinding fields,
      @NonNull ImageView imgLogo, @NonNull LinearLayout layAccept,
      @NonNull ViewEditNumberBinding layEditNum, @NonNull ConstraintLayout layRoot,
      @NonNull LinearLayout layScreens, @NonNull ConstraintLayout laySignup,
      @NonNull ViewVerificationBinding layVerificationCode, @NonNull NestedScrollView scroll,
      @NonNull TextView termsAndCondition, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accept = accept;
    this.appBar = appBar;
    this.btns = btns;
    this.chTermsCond = chTermsCond;
    this.fields = fields;
    this.imgLogo = imgLogo;
    this.layAccept = layAccept;
    this.layEditNum = layEditNum;
    this.layRoot = layRoot;
    this.layScreens = layScreens;
    this.laySignup = laySignup;
    this.layVerificationCode = layVerificationCode;
    this.scroll = scroll;
    this.termsAndCondition = termsAndCondition;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root afterwards, so the parent's layout params apply and bind
    // receives the layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.accept;
      TextView accept = rootView.findViewById(id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btns;
      // Fetched as a plain View because only the included layout's root is needed; the typed
      // binding is built from it just below.
      View btns = rootView.findViewById(id);
      if (btns == null) {
        break missingId;
      }
      // This nested bind runs its own required-view checks and throws with its own missing id if
      // the included layout is incomplete.
      ViewSignupButtonsBinding binding_btns = ViewSignupButtonsBinding.bind(btns);

      id = R.id.chTermsCond;
      CheckBox chTermsCond = rootView.findViewById(id);
      if (chTermsCond == null) {
        break missingId;
      }

      id = R.id.fields;
      View fields = rootView.findViewById(id);
      if (fields == null) {
        break missingId;
      }
      ViewSignupFormBinding binding_fields = ViewSignupFormBinding.bind(fields);

      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      // Some resource ids use underscores (lay_accept, lay_verification_Code, terms_and_condition)
      // while the fields are camel-cased, so each lookup must use the R.id spelling.
      id = R.id.lay_accept;
      LinearLayout layAccept = rootView.findViewById(id);
      if (layAccept == null) {
        break missingId;
      }

      id = R.id.layEditNum;
      View layEditNum = rootView.findViewById(id);
      if (layEditNum == null) {
        break missingId;
      }
      ViewEditNumberBinding binding_layEditNum = ViewEditNumberBinding.bind(layEditNum);

      // The root is reused as layRoot without a lookup; a root of any other type fails with
      // ClassCastException.
      ConstraintLayout layRoot = (ConstraintLayout) rootView;

      id = R.id.layScreens;
      LinearLayout layScreens = rootView.findViewById(id);
      if (layScreens == null) {
        break missingId;
      }

      id = R.id.lay_signup;
      ConstraintLayout laySignup = rootView.findViewById(id);
      if (laySignup == null) {
        break missingId;
      }

      id = R.id.lay_verification_Code;
      View layVerificationCode = rootView.findViewById(id);
      if (layVerificationCode == null) {
        break missingId;
      }
      ViewVerificationBinding binding_layVerificationCode = ViewVerificationBinding.bind(layVerificationCode);

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.terms_and_condition;
      TextView termsAndCondition = rootView.findViewById(id);
      if (termsAndCondition == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySignupBinding((ConstraintLayout) rootView, accept, appBar, binding_btns,
          chTermsCond, binding_fields, imgLogo, layAccept, binding_layEditNum, layRoot, layScreens,
          laySignup, binding_layVerificationCode, scroll, termsAndCondition, toolbar);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
