/*
 * Abstract data-binding holder for item_rv_offers. It exposes seventeen views of an offer row
 * (card, accept and refuse icons and labels, profile image, star, progress bar and text fields)
 * and two bindable values, the Offer and a currency string. Concrete subclasses implement setOffer
 * and setCurrency to store the values and refresh the views. Every static inflate and bind
 * overload goes through ViewDataBinding with R.layout.item_rv_offers, and the shorter ones supply
 * DataBindingUtil's default component.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.trip.Offer;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public abstract class ItemRvOffersBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivAccept;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final AppCompatImageView ivRefuse;

  @NonNull
  public final AppCompatImageView ivStar;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout layoutdetails;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final MaterialTextView tvAccept;

  @NonNull
  public final MaterialTextView tvCurrency;

  @NonNull
  public final MaterialTextView tvDistance;

  @NonNull
  public final MaterialTextView tvMinute;

  @NonNull
  public final MaterialTextView tvModel;

  @NonNull
  public final MaterialTextView tvPrice;

  @NonNull
  public final MaterialTextView tvRate;

  @NonNull
  public final MaterialTextView tvRefuse;

  @NonNull
  public final MaterialTextView tvUsername;

  /**
   * Kept apart from mOffer so the currency label can change without rereading the offer.
   * getCurrency returns it as last set, or null.
   */
  @Bindable
  protected String mCurrency;

  /**
   * Source for the price, driver name, rating, photo and car model in the subclass; it is null
   * until setOffer is called.
   */
  @Bindable
  protected Offer mOffer;

  /**
   * Parameters follow field order, which is alphabetical by name, and each is stored as given. The
   * subclass decides which mapped view fills each slot.
   */
  protected ItemRvOffersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView ivAccept, ShapeableImageView ivProfile,
      AppCompatImageView ivRefuse, AppCompatImageView ivStar, ConstraintLayout layout,
      ConstraintLayout layoutdetails, LinearProgressIndicator progressBar, MaterialTextView tvAccept,
      MaterialTextView tvCurrency, MaterialTextView tvDistance, MaterialTextView tvMinute,
      MaterialTextView tvModel, MaterialTextView tvPrice, MaterialTextView tvRate,
      MaterialTextView tvRefuse, MaterialTextView tvUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivAccept = ivAccept;
    this.ivProfile = ivProfile;
    this.ivRefuse = ivRefuse;
    this.ivStar = ivStar;
    this.layout = layout;
    this.layoutdetails = layoutdetails;
    this.progressBar = progressBar;
    this.tvAccept = tvAccept;
    this.tvCurrency = tvCurrency;
    this.tvDistance = tvDistance;
    this.tvMinute = tvMinute;
    this.tvModel = tvModel;
    this.tvPrice = tvPrice;
    this.tvRate = tvRate;
    this.tvRefuse = tvRefuse;
    this.tvUsername = tvUsername;
  }

  /**
   * ItemRvOffersBindingImpl stores the value and requests a rebind; only the currency label
   * depends on it.
   */
  public abstract void setCurrency(@Nullable String currency);

  @Nullable
  public String getCurrency() {
    return mCurrency;
  }

  /**
   * ItemRvOffersBindingImpl stores the offer and rebinds the views derived from it. A null offer
   * gives those views null text and a price of "0".
   */
  public abstract void setOffer(@Nullable Offer offer);

  @Nullable
  public Offer getOffer() {
    return mOffer;
  }

  @NonNull
  public static ItemRvOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRvOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects the binding class, so the result is the concrete subclass for
    // item_rv_offers.
    return ViewDataBinding.<ItemRvOffersBinding>inflateInternal(inflater, R.layout.item_rv_offers, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRvOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRvOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflate with no parent; the caller adds the root view itself.
    return ViewDataBinding.<ItemRvOffersBinding>inflateInternal(inflater, R.layout.item_rv_offers, null, false, component);
  }

  public static ItemRvOffersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRvOffersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails unless the view came from item_rv_offers.
    return (ItemRvOffersBinding)bind(component, view, R.layout.item_rv_offers);
  }
}
