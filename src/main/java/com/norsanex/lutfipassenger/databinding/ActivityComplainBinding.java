/*
 * Gives typed access to the views of the complaint screen's layout, whose root is a
 * CoordinatorLayout. Either inflate overload builds the layout and passes the root to bind. bind
 * looks up ten required views in a fixed order and creates the binding only if all of them are
 * present. The first one missing raises a NullPointerException that names its resource id. The
 * root is exposed both through getRoot and as layRoot.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Immutable holder: every field is final and set once by the private constructor.
 */
public final class ActivityComplainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageButton btnSend;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final ConstraintLayout layComplain;

  @NonNull
  public final MaterialCardView layMessage;

  /**
   * Not found by id; bind assigns the root view itself here.
   */
  @NonNull
  public final CoordinatorLayout layRoot;

  /**
   * The view with id rc_view, exposed as a RecyclerView.
   */
  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvComplainDate;

  @NonNull
  public final TextView tvComplainTitle;

  private ActivityComplainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageButton btnSend, @NonNull TextInputEditText etMessage,
      @NonNull ConstraintLayout layComplain, @NonNull MaterialCardView layMessage,
      @NonNull CoordinatorLayout layRoot, @NonNull RecyclerView rcView, @NonNull Toolbar toolbar,
      @NonNull TextView tvComplainDate, @NonNull TextView tvComplainTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSend = btnSend;
    this.etMessage = etMessage;
    this.layComplain = layComplain;
    this.layMessage = layMessage;
    this.layRoot = layRoot;
    this.rcView = rcView;
    this.toolbar = toolbar;
    this.tvComplainDate = tvComplainDate;
    this.tvComplainTitle = tvComplainTitle;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    // Returns the view passed to bind, the top of the layout_complain hierarchy.
    return rootView;
  }

  @NonNull
  public static ActivityComplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so bind receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_complain, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComplainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // break missingId jumps straight to the error path, and id still holds the resource that was
    // not found.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.etMessage;
      TextInputEditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.layComplain;
      ConstraintLayout layComplain = rootView.findViewById(id);
      if (layComplain == null) {
        break missingId;
      }

      id = R.id.lay_message;
      MaterialCardView layMessage = rootView.findViewById(id);
      if (layMessage == null) {
        break missingId;
      }

      // Cast rather than searched; a root of another type throws ClassCastException.
      CoordinatorLayout layRoot = (CoordinatorLayout) rootView;

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvComplainDate;
      TextView tvComplainDate = rootView.findViewById(id);
      if (tvComplainDate == null) {
        break missingId;
      }

      id = R.id.tvComplainTitle;
      TextView tvComplainTitle = rootView.findViewById(id);
      if (tvComplainTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityComplainBinding((CoordinatorLayout) rootView, appBar, btnSend, etMessage,
          layComplain, layMessage, layRoot, rcView, toolbar, tvComplainDate, tvComplainTitle);
    }
    // Resolves the failed id to its full resource name so the exception says which view is absent
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
