/*
 * Declares the typed view fields and the request variable for the fragment_create_trip
 * data-binding layout, and leaves the binding logic to a concrete subclass. Every inflate and bind
 * overload reaches ViewDataBinding, which inflates or maps the layout and returns the subclass
 * instance. The overloads without a component argument use DataBindingUtil's default component.
 * Callers then hand a TripRequest to setRequest, and the subclass uses its type to show or hide
 * parts of the screen.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.trip.TripRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentCreateTripBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCreateTrip;

  @NonNull
  public final MaterialButton btnPaymentMethod;

  /**
   * A TextInputEditText, so callers use it as a text input. It is also one of the views whose
   * visibility follows the request.
   */
  @NonNull
  public final TextInputEditText btnPromoCode;

  @NonNull
  public final AppCompatImageView ivMinusOne;

  @NonNull
  public final AppCompatImageView ivPlusone;

  @NonNull
  public final ConstraintLayout layActions;

  @NonNull
  public final ConstraintLayout layChosePrice;

  @NonNull
  public final LinearLayoutCompat layMethodPromo;

  @NonNull
  public final ConstraintLayout layoutCategories;

  @NonNull
  public final MaterialTextView lblPrice;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final TextView tvAnotherCategory;

  @NonNull
  public final MaterialTextView tvCategories;

  @NonNull
  public final MaterialTextView tvCurrency;

  @NonNull
  public final MaterialTextView tvPrice;

  @Bindable
  protected TripRequest mRequest;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The view arguments
   * must come in this order from the layout mapping.
   */
  protected FragmentCreateTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCreateTrip, MaterialButton btnPaymentMethod,
      TextInputEditText btnPromoCode, AppCompatImageView ivMinusOne, AppCompatImageView ivPlusone,
      ConstraintLayout layActions, ConstraintLayout layChosePrice,
      LinearLayoutCompat layMethodPromo, ConstraintLayout layoutCategories,
      MaterialTextView lblPrice, LinearProgressIndicator progressBar, RecyclerView rvCategories,
      TextView tvAnotherCategory, MaterialTextView tvCategories, MaterialTextView tvCurrency,
      MaterialTextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateTrip = btnCreateTrip;
    this.btnPaymentMethod = btnPaymentMethod;
    this.btnPromoCode = btnPromoCode;
    this.ivMinusOne = ivMinusOne;
    this.ivPlusone = ivPlusone;
    this.layActions = layActions;
    this.layChosePrice = layChosePrice;
    this.layMethodPromo = layMethodPromo;
    this.layoutCategories = layoutCategories;
    this.lblPrice = lblPrice;
    this.progressBar = progressBar;
    this.rvCategories = rvCategories;
    this.tvAnotherCategory = tvAnotherCategory;
    this.tvCategories = tvCategories;
    this.tvCurrency = tvCurrency;
    this.tvPrice = tvPrice;
  }

  /**
   * Abstract so the concrete binding can store the value, mark it dirty and schedule a rebind. The
   * views update only after that rebind runs.
   */
  public abstract void setRequest(@Nullable TripRequest request);

  @Nullable
  public TripRequest getRequest() {
    return mRequest;
  }

  @NonNull
  public static FragmentCreateTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_create_trip, attaching it to root when attachToRoot is
    // true, and returns the binding for it.
    return ViewDataBinding.<FragmentCreateTripBinding>inflateInternal(inflater, R.layout.fragment_create_trip, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout params until a caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateTripBinding>inflateInternal(inflater, R.layout.fragment_create_trip, null, false, component);
  }

  @NonNull
  public static FragmentCreateTripBinding bind(@NonNull View view) {
    // Binds an already inflated fragment_create_trip view instead of inflating a new one, again
    // with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateTripBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the shared bind returns a plain ViewDataBinding for the layout id
    // given.
    return (FragmentCreateTripBinding)bind(component, view, R.layout.fragment_create_trip);
  }
}
