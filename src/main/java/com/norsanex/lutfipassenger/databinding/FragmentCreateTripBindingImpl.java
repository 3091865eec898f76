/*
 * Maps the inflated create-trip views into an array once, then keeps three of them in step with
 * the request. setRequest or invalidateAll sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later copies and clears the flags under the lock, then hides the promo field,
 * price chooser and categories layout for request type 5 and shows them otherwise.
 */
package com.norsanex.lutfipassenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.trip.TripRequest;

public class FragmentCreateTripBindingImpl extends FragmentCreateTripBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to their slots in the bindings array. Slots 0 to 3 are missing because those
   * views are found by their binding tags instead of by id.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progress_bar, 4);
    sViewsWithIds.put(R.id.layActions, 5);
    sViewsWithIds.put(R.id.iv_plusone, 6);
    sViewsWithIds.put(R.id.lbl_price, 7);
    sViewsWithIds.put(R.id.tv_price, 8);
    sViewsWithIds.put(R.id.tv_currency, 9);
    sViewsWithIds.put(R.id.ivMinusOne, 10);
    sViewsWithIds.put(R.id.rv_categories, 11);
    sViewsWithIds.put(R.id.tv_categories, 12);
    sViewsWithIds.put(R.id.tvAnotherCategory, 13);
    sViewsWithIds.put(R.id.lay_method_promo, 14);
    sViewsWithIds.put(R.id.btnPaymentMethod, 15);
    sViewsWithIds.put(R.id.btnCreateTrip, 16);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 marks a changed request and 0x2 a full invalidate. Starting at -1 sets every bit, so
   * hasPendingBindings is true from construction on.
   */
  private long mDirtyFlags = -1L;

  public FragmentCreateTripBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 17 is the number of slots: the root plus the 16 child views, indexes 0 to 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private FragmentCreateTripBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order must match the base constructor. For example btnPromoCode takes slot 3 and
    // layChosePrice slot 1, both tag-mapped slots.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatButton) bindings[16]
        , (com.google.android.material.button.MaterialButton) bindings[15]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.google.android.material.textview.MaterialTextView) bindings[7]
        , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (com.google.android.material.textview.MaterialTextView) bindings[12]
        , (com.google.android.material.textview.MaterialTextView) bindings[9]
        , (com.google.android.material.textview.MaterialTextView) bindings[8]
        );
    // The tag-mapped views have their binding tags cleared once found. Slot 0, the root, gets the
    // binding's own tag from setRootTag below.
    this.btnPromoCode.setTag(null);
    this.layChosePrice.setTag(null);
    this.layoutCategories.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings applies the current request, which is
    // null at this point.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 9 is the binding id of the "request" variable
    if (9 == variableId) {
      setRequest((com.norsanex.lutfipassenger.model.trip.TripRequest) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRequest(@Nullable TripRequest Request) {
    this.mRequest = Request;
    synchronized(this) {
      // No equality check is made, so setting the same request again still marks it dirty and
      // schedules a rebind.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked here, since the local field count passed up is 0, so no
    // field change triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a setRequest that races with this pass either
    // lands before the copy or stays set for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int requestType = 0;
    boolean requestTypeTransportationType5 = false;
    com.norsanex.lutfipassenger.model.trip.TripRequest request = mRequest;
    int categoriesVisibility = 0;
    int BooleanOptionsRequestTypeType5ViewGONEViewVISIBLE = 0;
    int BooleanOptionsRequestTypeType5ViewGONEView = 0;

    // Either bit recomputes visibility. With request type 5 all three results are GONE. With any
    // other type, or a null request that leaves requestType at 0, they are VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {

        if (request != null) {
          // read request.type
          requestType = request.getType();
        }

        // read request.type == 5
        requestTypeTransportationType5 = (requestType) == (5);
        // read (request.type == 5) ? GONE : VISIBLE
        categoriesVisibility = ((requestTypeTransportationType5) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        BooleanOptionsRequestTypeType5ViewGONEViewVISIBLE = ((requestTypeTransportationType5) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        BooleanOptionsRequestTypeType5ViewGONEView = ((requestTypeTransportationType5) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.btnPromoCode.setVisibility(BooleanOptionsRequestTypeType5ViewGONEView);
      this.layChosePrice.setVisibility(BooleanOptionsRequestTypeType5ViewGONEViewVISIBLE);
      this.layoutCategories.setVisibility(categoriesVisibility);
    }
  }
}
