/*
 * Binds one row of the cancel_reason_custom_row layout, a ConstraintLayout holding a marker image,
 * a separator view and the reason text. inflate builds the row and passes it to bind, and bind can
 * also wrap a view inflated elsewhere. Every field is resolved before the constructor runs, so a
 * binding built here holds no null view.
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

public final class CancelReasonCustomRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgMarker;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView tvReasonName;

  private CancelReasonCustomRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgMarker, @NonNull View topSeparator, @NonNull TextView tvReasonName) {
    this.rootView = rootView;
    this.imgMarker = imgMarker;
    this.topSeparator = topSeparator;
    this.tvReasonName = tvReasonName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReasonCustomRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the row comes back unattached for the caller to add, while a given
   * parent still supplies layout params that suit it.
   */
  @NonNull
  public static CancelReasonCustomRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cancel_reason_custom_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReasonCustomRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids are checked in the order img_marker, top_separator, tv_reason_name; each assignment to
    // id comes before its lookup, so at any break id names the view that was not found.
    missingId: {
      id = R.id.img_marker;
      ImageView imgMarker = rootView.findViewById(id);
      if (imgMarker == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = rootView.findViewById(id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.tv_reason_name;
      TextView tvReasonName = rootView.findViewById(id);
      if (tvReasonName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind receives a root of another
      // type.
      return new CancelReasonCustomRowBinding((ConstraintLayout) rootView, imgMarker, topSeparator,
          tvReasonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
