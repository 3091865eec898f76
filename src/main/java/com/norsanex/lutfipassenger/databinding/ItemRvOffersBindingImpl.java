/*
 * Concrete binding for item_rv_offers that turns an Offer and a currency string into row contents.
 * From the offer it sets the price text, driver photo, name, rating and car model, and from the
 * string it sets the currency label. setOffer, setCurrency and invalidateAll set bits in
 * mDirtyFlags (0x1 offer, 0x2 currency, 0x4 everything) and request a rebind; executeBindings
 * takes and clears those bits and touches only the views whose mask matches. Views with no
 * expression are still resolved into the base-class fields so callers can use them directly.
 */
package com.norsanex.lutfipassenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;

public class ItemRvOffersBindingImpl extends ItemRvOffersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 17 hold views that have ids but no expression. Slots 1 to 6 are the
        // expression views (model, rate, username, price, currency, profile) and slot 0 is the
        // root, giving the 18 slots passed to mapBindings.
        sViewsWithIds.put(R.id.cardView, 7);
        sViewsWithIds.put(R.id.layoutdetails, 8);
        sViewsWithIds.put(R.id.iv_star, 9);
        sViewsWithIds.put(R.id.tv_minute, 10);
        sViewsWithIds.put(R.id.tv_distance, 11);
        sViewsWithIds.put(R.id.layout, 12);
        sViewsWithIds.put(R.id.iv_accept, 13);
        sViewsWithIds.put(R.id.iv_refuse, 14);
        sViewsWithIds.put(R.id.tv_Accept, 15);
        sViewsWithIds.put(R.id.tv_refuse, 16);
        sViewsWithIds.put(R.id.progress_bar, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemRvOffersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemRvOffersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes views in alphabetical field order, so the slot numbers here
        // jump around: ivAccept is slot 13, ivProfile slot 6, tvModel slot 1.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[15]
            , (com.google.android.material.textview.MaterialTextView) bindings[5]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.ivProfile.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCurrency.setTag(null);
        this.tvModel.setTag(null);
        this.tvPrice.setTag(null);
        this.tvRate.setTag(null);
        this.tvUsername.setTag(null);
        setRootTag(root);
        // Queues the first bind, so a row shows defaults (price "0", other texts null) even before
        // any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x4 falls inside both masks that
                // executeBindings tests (0x5 and 0x6).
                mDirtyFlags = 0x4L;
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
        // Id 7 is the offer and id 4 the currency. A value of the wrong type throws
        // ClassCastException, and an unknown id returns false.
        if (7 == variableId) {
            setOffer((com.norsanex.lutfipassenger.model.trip.Offer) variable);
        }
        else if (4 == variableId) {
            setCurrency((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOffer(@Nullable com.norsanex.lutfipassenger.model.trip.Offer Offer) {
        this.mOffer = Offer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        // The bits accumulate until executeBindings runs, so setting both values before then gives
        // one pass with flags 0x3 that updates every bound view.
        super.requestRebind();
    }
    public void setCurrency(@Nullable java.lang.String Currency) {
        this.mCurrency = Currency;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setter that runs during binding leaves its
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        com.norsanex.lutfipassenger.model.trip.Offer offer = mOffer;
        java.lang.String currency = mCurrency;
        java.lang.String offerOfferPriceToString = null;
        java.lang.String driverImage = null;
        java.lang.String carCarModelBrandAndModelName = null;
        int offerOfferPrice = 0;
        com.norsanex.lutfipassenger.model.Car driverCar = null;
        java.lang.String driverFull_name = null;
        java.lang.String driverRateAsString = null;
        com.norsanex.lutfipassenger.model.CarDetails carCarModel = null;
        com.norsanex.lutfipassenger.model.Driver offerDriver = null;

        // 0x5 means a new offer or a full invalidation. For example, after only setCurrency the
        // flags are 0x2: 0x2 & 0x5 is 0, so the offer views are skipped, while 0x2 & 0x6 is 2, so
        // tvCurrency updates.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null offer leaves offerOfferPrice at 0 and offerDriver null. safeUnbox
                // likewise turns a null boxed price into 0, so tvPrice shows "0" in both cases.
                if (offer != null) {
                    // read offer.offerPrice
                    offerOfferPrice = ViewDataBinding.safeUnbox(offer.getOfferPrice());
                    // read offer.driver
                    offerDriver = offer.getDriver();
                }


                // read String.valueOf(offer.offerPrice)
                offerOfferPriceToString = java.lang.String.valueOf(offerOfferPrice);


                // Offer, driver, car and car model are each null-checked. A null at any level
                // leaves every value below it null, and those TextViews get null text.
                if (offerDriver != null) {
                    // read offer.driver.car
                    driverCar = offerDriver.getCar();
                    // read offer.driver.image
                    driverImage = offerDriver.getImage();
                    // read offer.driver.full_name
                    driverFull_name = offerDriver.getFull_name();
                    // read offer.driver.rateAsString
                    driverRateAsString = offerDriver.getRateAsString();
                }


                if (driverCar != null) {
                    // read offer.driver.car.carModel
                    carCarModel = driverCar.getCarModel();
                }


                if (carCarModel != null) {
                    // read offer.driver.car.carModel.brandAndModelName
                    carCarModelBrandAndModelName = carCarModel.getBrandAndModelName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // driverImage may be null here; how that is shown is left to
            // DataBinderUtils.applyPhoto.
            com.norsanex.lutfipassenger.binding.DataBinderUtils.applyPhoto(this.ivProfile, driverImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvModel, carCarModelBrandAndModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, offerOfferPriceToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRate, driverRateAsString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, driverFull_name);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCurrency, currency);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): offer
        flag 1 (0x2L): currency
    flag mapping end*/
}
