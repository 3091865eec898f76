/*
 * Binds the item_bill_info layout: a ConstraintLayout root holding one plain View and two
 * TextViews. Both inflate and bind look the three up by id in a fixed order. They either build the
 * binding with all three or throw a NullPointerException naming the first id not found.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class ItemBillInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so bind accepts any view type with this id without a cast.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvField;

  @NonNull
  public final TextView tvValue;

  private ItemBillInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View topLine,
      @NonNull TextView tvField, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.topLine = topLine;
    this.tvField = tvField;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBillInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are not applied until a container adds the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBillInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bill_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBillInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvField;
      TextView tvField = (TextView) rootView.findViewById(id);
      if (tvField == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = (TextView) rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      // All three lookups succeeded; the root cast here fails with ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ItemBillInfoBinding((ConstraintLayout) rootView, topLine, tvField, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
