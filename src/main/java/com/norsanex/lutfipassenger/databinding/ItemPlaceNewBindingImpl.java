/*
 * Binds a CustomPlace row: name, address, favourite check, image, and a distance text that depends
 * on the current place. Setters record values and set bits in mDirtyFlags. executeBindings reads
 * and clears those bits, then updates only the views whose inputs changed. A root click goes
 * through mCallback1 to _internalCallbackOnClick, which passes the current mPlace to the listener.
 * The 0x8 bit, set by invalidateAll, forces every view update, including attaching the click
 * callback.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsanex.lutfipassenger.R;

public class ItemPlaceNewBindingImpl extends ItemPlaceNewBinding implements com.norsanex.lutfipassenger.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // btn_request and progress_bar are found by ID and stored in slots 6 and 7. They get no
        // data bindings here, and their tags are not cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_request, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemPlaceNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eight slots: 0 is the root, 1 to 5 are the tagged views, and 6 and 7 are the
        // views listed by ID above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemPlaceNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not parameter order: the name is at 2, distance at 3, address at 4 and the
        // checkbox at 5.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.chFav.setTag(null);
        this.imgPlace.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddress.setTag(null);
        this.tvDistance.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.norsanex.lutfipassenger.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is a separate bit from the three variable bits, and it turns on every mask
                // below, including the one that attaches the click callback.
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
        // variable ids: 5 = currentPlace, 8 = place, 3 = clickListener
        if (5 == variableId) {
            setCurrentPlace((com.norsanex.lutfipassenger.model.CustomPlace) variable);
        }
        else if (8 == variableId) {
            setPlace((com.norsanex.lutfipassenger.model.CustomPlace) variable);
        }
        else if (3 == variableId) {
            setClickListener((com.norsanex.lutfipassenger.interfaces.PlaceListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentPlace(@Nullable com.norsanex.lutfipassenger.model.CustomPlace CurrentPlace) {
        this.mCurrentPlace = CurrentPlace;
        synchronized(this) {
            // Each setter sets only its own bit (0x1, 0x2 or 0x4), so executeBindings can skip
            // views that do not depend on the changed variable.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setPlace(@Nullable com.norsanex.lutfipassenger.model.CustomPlace Place) {
        this.mPlace = Place;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.norsanex.lutfipassenger.interfaces.PlaceListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No view update checks 0x4: the listener is read when a click happens, so changing it
            // needs no rebind of the views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsanex.lutfipassenger.model.CustomPlace currentPlace = mCurrentPlace;
        com.norsanex.lutfipassenger.model.CustomPlace place = mPlace;
        java.lang.String placeName = null;
        com.norsanex.lutfipassenger.interfaces.PlaceListener clickListener = mClickListener;
        java.lang.String placeAddress = null;
        boolean placeIsFav = false;
        android.graphics.drawable.Drawable placePlaceDrawable = null;
        int currentPlaceVisibleCurrentPlaceGone = 0;
        boolean currentPlaceNotNull = false;
        java.lang.String placeDistanceFromCurrentLocationCurrentPlace = null;
        java.lang.String currentPlaceDistanceOrPlaceName = null;

        // Mask 0xf means some variable changed or the binding was fully invalidated.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb covers a change to currentPlace or place, or a full invalidation. The
            // distance text depends on both places, so it is recomputed when either one changes.
            if ((dirtyFlags & 0xbL) != 0) {
                    // read currentPlace != null
                    currentPlaceNotNull = (currentPlace) != (null);
                if((dirtyFlags & 0x9L) != 0) {
                    if(currentPlaceNotNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // This sets 0x80 or 0x40 to pick which value the distance text needs. For example,
                // a non-null currentPlace sets 0x80, and only the distance is computed below.
                if((dirtyFlags & 0xbL) != 0) {
                    if(currentPlaceNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Mask 0x9 means visibility depends only on currentPlace, so a change to place
                // alone leaves it as it was.
                if((dirtyFlags & 0x9L) != 0) {
                    // read currentPlace != null ? View.VISIBLE : View.GONE
                    currentPlaceVisibleCurrentPlaceGone = ((currentPlaceNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }


            if ((dirtyFlags & 0xaL) != 0) {



                    // With a null place, all four values keep their defaults: null text and image,
                    // and an unchecked box.
                    if (place != null) {
                        // read place.name
                        placeName = place.getName();
                        // read place.address
                        placeAddress = place.getAddress();
                        // read place.isFav
                        placeIsFav = place.isFav();
                        // read place.placeDrawable
                        placePlaceDrawable = place.getPlaceDrawable();
                    }
            }
            // Fetches only the branch that was chosen. When 0xa already ran, placeName is simply
            // read again from the same place.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if((dirtyFlags & 0x40L) != 0) {

                            if (place != null) {
                                // read place.name
                                placeName = place.getName();
                            }
                    }
                    if((dirtyFlags & 0x80L) != 0) {

                            // Needs a non-null place; with a null place the distance text stays
                            // null.
                            if (place != null) {
                                // read place.distanceFromCurrentLocation(currentPlace)
                                placeDistanceFromCurrentLocationCurrentPlace = place.distanceFromCurrentLocation(currentPlace);
                            }
                    }
            }
        }

        // Example: currentPlace is null and place has a name, so 0x40 is set, placeName is read
        // and tvDistance shows the name, even though the 0x9 pass hides that view.
        if ((dirtyFlags & 0xbL) != 0) {
                // read currentPlace != null ? place.distanceFromCurrentLocation(currentPlace) : place.name
                currentPlaceDistanceOrPlaceName = ((currentPlaceNotNull) ? (placeDistanceFromCurrentLocationCurrentPlace) : (placeName));
        }
        // These four views depend only on place, so a change to currentPlace alone leaves them
        // untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.chFav, placeIsFav);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgPlace, placePlaceDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, placeAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, placeName);
        }
        // Only a full invalidation reattaches the callback; variable setters never set 0x8.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.tvDistance.setVisibility(currentPlaceVisibleCurrentPlaceGone);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, currentPlaceDistanceOrPlaceName);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads both fields when the click happens, so the newest place and listener are used even
        // if no rebind has run since they were set. sourceId is not checked because only one
        // callback exists.
        com.norsanex.lutfipassenger.model.CustomPlace place = mPlace;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.norsanex.lutfipassenger.interfaces.PlaceListener clickListener = mClickListener;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        // With no listener set, a click is ignored. A null place is still passed to the listener.
        if (clickListenerJavaLangObjectNull) {



            clickListener.onPlaceSelect(place);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): currentPlace
        flag 1 (0x2L): place
        flag 2 (0x4L): clickListener
        flag 3 (0x8L): null
        flag 4 (0x10L): currentPlace != null ? View.VISIBLE : View.GONE
        flag 5 (0x20L): currentPlace != null ? View.VISIBLE : View.GONE
        flag 6 (0x40L): currentPlace != null ? place.distanceFromCurrentLocation(currentPlace) : place.name
        flag 7 (0x80L): currentPlace != null ? place.distanceFromCurrentLocation(currentPlace) : place.name
    flag mapping end*/
}
