/*
 * Implements the shipment binding. The constructor maps the layout's views into a 13-slot array,
 * hands the typed views to the parent, and schedules a first full bind. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object's lock, notifies property listeners and
 * requests a rebind. executeBindings later copies and clears those bits and writes only the
 * affected views: the name hint into etName, uploading as VISIBLE or GONE on imgProgressBar, and
 * the shipment image through DataBinderUtils.applyPhoto.
 */
package com.norsanex.lutfipassenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;

public class ActivityShipmentBindingImpl extends ActivityShipmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views reached by id go to slots 6 to 12 of the bindings array; slots 0 to 5 are filled
        // by mapBindings without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.swIsSender, 8);
        sViewsWithIds.put(R.id.lblimgShipment, 9);
        sViewsWithIds.put(R.id.phoneView, 10);
        sViewsWithIds.put(R.id.etMessage, 11);
        sViewsWithIds.put(R.id.btnDone, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @Nullable
    private final com.norsanex.lutfipassenger.databinding.ProgressViewBinding mboundView11;

    public ActivityShipmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, covering slot indices 0 to 12 used in the
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityShipmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[6]
            , (android.widget.Button) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (com.norsanex.lutfipassenger.utils.countryCity.CountryPicker) bindings[10]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // Resets the tags on the views located by slot rather than by id once they have been
        // mapped.
        this.etName.setTag(null);
        this.imgProgressBar.setTag(null);
        this.imgShipment.setTag(null);
        this.layRoot.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 5 may be empty, in which case mboundView11 stays null and no nested
        // ProgressViewBinding is built.
        this.mboundView11 = bindings[5] != null ? com.norsanex.lutfipassenger.databinding.ProgressViewBinding.bind((android.view.View) bindings[5]) : null;
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone already selects every view, because each mask
                // in executeBindings includes it.
                mDirtyFlags = 0x8L;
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
        // The ids match those passed to notifyPropertyChanged in the setters. Any other id returns
        // false, telling the caller this layout has no such variable. A value of the wrong type
        // fails with ClassCastException.
        if (6 == variableId) {
            setNameHint((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setShipmentImage((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setUploading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNameHint(@Nullable String NameHint) {
        this.mNameHint = NameHint;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setShipmentImage(@Nullable String ShipmentImage) {
        this.mShipmentImage = ShipmentImage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setUploading(@Nullable Boolean Uploading) {
        this.mUploading = Uploading;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is tracked and a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter running during this pass sets a new bit
        // that survives for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nameHint = mNameHint;
        java.lang.String shipmentImage = mShipmentImage;
        java.lang.Boolean uploading = mUploading;
        int uploadingViewVISIBLEViewGONE = 0;
        boolean uploadingGetValue = false;

        if ((dirtyFlags & 0xcL) != 0) {



                // safeUnbox turns a null Boolean into false, so an unset uploading hides the
                // progress bar. Example: setUploading(true) sets 0x4, 0x4 & 0xc is nonzero, and
                // the bar becomes VISIBLE.
                uploadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(uploading);
            if((dirtyFlags & 0xcL) != 0) {
                if(uploadingGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                uploadingViewVISIBLEViewGONE = ((uploadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Each mask pairs one variable bit with 0x8: 0x9 selects the hint, 0xc uploading and 0xa
        // the image, so invalidateAll refreshes all three.
        if ((0x9L & dirtyFlags) != 0) {

            this.etName.setHint(nameHint);
        }
        if ((0xcL & dirtyFlags) != 0) {

            this.imgProgressBar.setVisibility(uploadingViewVISIBLEViewGONE);
        }
        if ((0xaL & dirtyFlags) != 0) {

            com.norsanex.lutfipassenger.binding.DataBinderUtils.applyPhoto(this.imgShipment, shipmentImage);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nameHint
        flag 1 (0x2L): shipmentImage
        flag 2 (0x4L): uploading
        flag 3 (0x8L): null
        flag 4 (0x10L): uploading ? View.VISIBLE : View.GONE
        flag 5 (0x20L): uploading ? View.VISIBLE : View.GONE
    flag mapping end*/
}
