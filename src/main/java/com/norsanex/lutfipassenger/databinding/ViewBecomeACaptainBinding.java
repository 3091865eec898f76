/*
 * Binds the view_become_a_captain layout, a ConstraintLayout root with one image and one text, to
 * typed fields. Both inflate overloads end in bind, which looks up the image first and the text
 * second. It throws a NullPointerException naming the ID of the first one missing, and builds the
 * binding only when both are found.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class ViewBecomeACaptainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBecomeACaptain;

  @NonNull
  public final TextView tvBecomeAcaptain;

  private ViewBecomeACaptainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBecomeACaptain, @NonNull TextView tvBecomeAcaptain) {
    this.rootView = rootView;
    this.imgBecomeACaptain = imgBecomeACaptain;
    this.tvBecomeAcaptain = tvBecomeAcaptain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBecomeACaptainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBecomeACaptainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached so the inflater returns this layout's root; the explicit
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.view_become_a_captain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBecomeACaptainBinding bind(@NonNull View rootView) {
    // When a lookup fails, id keeps the ID that failed. For example, a missing image leaves id at
    // R.id.imgBecomeACaptain, and the text lookup is skipped.
    int id;
    missingId: {
      id = R.id.imgBecomeACaptain;
      ImageView imgBecomeACaptain = rootView.findViewById(id);
      if (imgBecomeACaptain == null) {
        break missingId;
      }

      id = R.id.tvBecomeAcaptain;
      TextView tvBecomeAcaptain = rootView.findViewById(id);
      if (tvBecomeAcaptain == null) {
        break missingId;
      }

      // The cast happens only after both lookups pass; a root of another type fails here with
      // ClassCastException.
      return new ViewBecomeACaptainBinding((ConstraintLayout) rootView, imgBecomeACaptain,
          tvBecomeAcaptain);
    }
    // The message carries the full resource name of the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
