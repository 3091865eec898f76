/*
 * Binds the fragment_payments layout, a ConstraintLayout root holding an ImageView and a
 * RecyclerView, to typed fields. inflate creates the tree and hands it to bind. bind resolves
 * imageView2 and then rcCards, and throws with the missing ID's resource name if either is absent.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class FragmentPaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final RecyclerView rcCards;

  private FragmentPaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull RecyclerView rcCards) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.rcCards = rcCards;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout parameters. The explicit addView attaches the
    // root only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.rcCards;
      RecyclerView rcCards = rootView.findViewById(id);
      if (rcCards == null) {
        break missingId;
      }

      // Both lookups succeeded here. The root is cast rather than looked up, so its own ID is
      // never checked.
      return new FragmentPaymentsBinding((ConstraintLayout) rootView, imageView2, rcCards);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
