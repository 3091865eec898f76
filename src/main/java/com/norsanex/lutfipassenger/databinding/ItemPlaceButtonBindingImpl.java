/*
 * Binds one PlaceButton to a LinearLayout row, putting the button's icon on the image view and its
 * title on the text view. setButton and invalidateAll only set bits in mDirtyFlags and request a
 * rebind. executeBindings later reads the flags, clears them and updates the views. Access to the
 * flags is synchronized on this binding, so a value set while a pass is running is picked up by
 * the next pass.
 */
package com.norsanex.lutfipassenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPlaceButtonBindingImpl extends ItemPlaceButtonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null: the layout has no included layouts, and all three bound views are found
        // through their binding tags rather than by ID.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemPlaceButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: index 0 is the root LinearLayout, index 1 the
        // image view and index 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemPlaceButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags used to find the views are cleared once the views are mapped.
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // Sets the initial flags, so the first pass binds both views even if setButton is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2 instead of adding bits, which puts every binding
                // into the mask that executeBindings checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means setButton or invalidateAll ran after the last binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of "button"
        if (2 == variableId) {
            setButton((com.norsanex.lutfipassenger.model.PlaceButton) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButton(@Nullable com.norsanex.lutfipassenger.model.PlaceButton Button) {
        this.mButton = Button;
        synchronized(this) {
            // The field is assigned before the flag is set, so the pass triggered here reads the
            // new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields to watch, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and clears them in one synchronized step; a setter that runs during
            // the rest of this pass sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonTitle = null;
        com.norsanex.lutfipassenger.model.PlaceButton button = mButton;
        android.graphics.drawable.Drawable buttonIcon = null;

        // Mask 0x3 covers both a button change (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null button leaves the title and icon as null, which clears the text and the
                // image instead of keeping old values.
                if (button != null) {
                    // read button.title
                    buttonTitle = button.getTitle();
                    // read button.icon
                    buttonIcon = button.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.progressBar, buttonIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, buttonTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): button
        flag 1 (0x2L): null
    flag mapping end*/
}
