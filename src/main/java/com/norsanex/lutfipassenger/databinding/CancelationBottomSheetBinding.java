/*
 * Gives typed access to the cancelation_bottom_sheet layout: a LinearLayout root with a close
 * icon, a scrollable reason list, an "other" text field and its label, fee and title text, a
 * separator and a cancel button. inflate creates the tree, and bind resolves each of the nine
 * child views by id. The holder is built only when all nine are present. It keeps nothing beyond
 * these final references, so one instance stays tied to the single view tree it was built from.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;

public final class CancelationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final EditText etOther;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final RecyclerView rvResons;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView tvCancelationFees;

  @NonNull
  public final TextView tvCancelationReasonTitle;

  @NonNull
  public final TextView tvOther;

  /**
   * Takes views that are already resolved; bind is the only caller and checks each one first, so a
   * binding never holds a missing view.
   */
  private CancelationBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull EditText etOther, @NonNull ImageView imgClose, @NonNull RecyclerView rvResons,
      @NonNull ScrollView scrollView, @NonNull View topSeparator,
      @NonNull TextView tvCancelationFees, @NonNull TextView tvCancelationReasonTitle,
      @NonNull TextView tvOther) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.etOther = etOther;
    this.imgClose = imgClose;
    this.rvResons = rvResons;
    this.scrollView = scrollView;
    this.topSeparator = topSeparator;
    this.tvCancelationFees = tvCancelationFees;
    this.tvCancelationReasonTitle = tvCancelationReasonTitle;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cancelation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelationBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go in field order, and the first absent view ends the block; for a layout lacking
    // both et_other and tv_other, only et_other is reported.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.et_other;
      EditText etOther = rootView.findViewById(id);
      if (etOther == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.rv_resons;
      // The result of findViewById is cast on assignment, so a view of another class under
      // rv_resons fails with ClassCastException rather than the missing-view message.
      RecyclerView rvResons = rootView.findViewById(id);
      if (rvResons == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = rootView.findViewById(id);
      if (topSeparator == null) {
        break missingId;
      }

      // This id is written in camel case while its neighbours use underscores; each id must match
      // the layout exactly as written.
      id = R.id.tvCancelationFees;
      TextView tvCancelationFees = rootView.findViewById(id);
      if (tvCancelationFees == null) {
        break missingId;
      }

      id = R.id.tv_cancelation_reason_title;
      TextView tvCancelationReasonTitle = rootView.findViewById(id);
      if (tvCancelationReasonTitle == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }

      return new CancelationBottomSheetBinding((LinearLayout) rootView, btnCancel, etOther,
          imgClose, rvResons, scrollView, topSeparator, tvCancelationFees,
          tvCancelationReasonTitle, tvOther);
    }
    // Reached only through a break, so id is always the last id tried; getResourceName itself
    // throws Resources.NotFoundException if that id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
