/*
 * Binds the fragment_previous_trips_history layout under a ConstraintLayout root: an included
 * layout wrapped in LayNoItemBinding, a ProgressBar and a RecyclerView. inflate builds the tree
 * and calls bind. bind resolves layNoItem, pbar and rc_view in that order and throws naming the
 * first absent one.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class FragmentPreviousTripsHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LayNoItemBinding built from the view with ID layNoItem, not the View itself.
   */
  @NonNull
  public final LayNoItemBinding layNoItem;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final RecyclerView rcView;

  private FragmentPreviousTripsHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayNoItemBinding layNoItem, @NonNull ProgressBar pbar,
      @NonNull RecyclerView rcView) {
    this.rootView = rootView;
    this.layNoItem = layNoItem;
    this.pbar = pbar;
    this.rcView = rcView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviousTripsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviousTripsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent supplies layout parameters without attaching. addView attaches only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_previous_trips_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviousTripsHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.layNoItem;
      // Found as a plain View, and only its presence is checked here before LayNoItemBinding.bind
      // wraps it. Checks on the views inside it belong to that class.
      View layNoItem = rootView.findViewById(id);
      if (layNoItem == null) {
        break missingId;
      }
      LayNoItemBinding binding_layNoItem = LayNoItemBinding.bind(layNoItem);

      id = R.id.pbar;
      ProgressBar pbar = rootView.findViewById(id);
      if (pbar == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      return new FragmentPreviousTripsHistoryBinding((ConstraintLayout) rootView,
          binding_layNoItem, pbar, rcView);
    }
    // Reached only by a break. For example, id holds R.id.pbar when the progress bar is absent but
    // layNoItem was found and bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
