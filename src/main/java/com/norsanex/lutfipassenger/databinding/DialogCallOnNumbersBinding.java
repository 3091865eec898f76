/*
 * Binds the dialog_call_on_numbers layout: a ConstraintLayout root containing close, add and done
 * buttons, a card, an add-phone image, and a NestedScrollView wrapping a phone RecyclerView.
 * inflate builds the tree, and bind resolves seven children by id in declaration order. The root
 * itself serves as layCompleteTrip. The holder is built only when every lookup succeeds, and it
 * keeps final references only, so it stays tied to one view tree.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogCallOnNumbersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imgAddPhone;

  @NonNull
  public final ConstraintLayout layCompleteTrip;

  @NonNull
  public final NestedScrollView layrvPhone;

  @NonNull
  public final RecyclerView rvPhone;

  /**
   * When built through bind, rootView and layCompleteTrip are the same object, so either can be
   * used for the whole dialog.
   */
  private DialogCallOnNumbersBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd,
      @NonNull ImageButton btnClose, @NonNull Button btnDone, @NonNull MaterialCardView cardView,
      @NonNull ImageView imgAddPhone, @NonNull ConstraintLayout layCompleteTrip,
      @NonNull NestedScrollView layrvPhone, @NonNull RecyclerView rvPhone) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.cardView = cardView;
    this.imgAddPhone = imgAddPhone;
    this.layCompleteTrip = layCompleteTrip;
    this.layrvPhone = layrvPhone;
    this.rvPhone = rvPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallOnNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallOnNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_call_on_numbers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallOnNumbersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order sets which missing view is reported: with both btnDone and rvPhone absent, the
    // block breaks after btnDone with id equal to R.id.btnDone, and rvPhone is never checked.
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgAddPhone;
      ImageView imgAddPhone = rootView.findViewById(id);
      if (imgAddPhone == null) {
        break missingId;
      }

      // Taken between the imgAddPhone and layrvPhone lookups without touching id; because it is
      // the root it cannot be missing, and it only fails with ClassCastException on a root that is
      // not a ConstraintLayout.
      ConstraintLayout layCompleteTrip = (ConstraintLayout) rootView;

      id = R.id.layrvPhone;
      NestedScrollView layrvPhone = rootView.findViewById(id);
      if (layrvPhone == null) {
        break missingId;
      }

      id = R.id.rvPhone;
      // rvPhone is searched for from rootView rather than from layrvPhone, so it is found wherever
      // it sits in the tree, not only inside the scroll view.
      RecyclerView rvPhone = rootView.findViewById(id);
      if (rvPhone == null) {
        break missingId;
      }

      return new DialogCallOnNumbersBinding((ConstraintLayout) rootView, btnAdd, btnClose, btnDone,
          cardView, imgAddPhone, layCompleteTrip, layrvPhone, rvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
