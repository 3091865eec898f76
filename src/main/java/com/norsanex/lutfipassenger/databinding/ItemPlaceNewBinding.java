/*
 * Declares the data-bound view of the item_place_new layout. It holds seven views and three
 * bindable variables: the place to show, the user's current place and a PlaceListener. Callers
 * create it through inflate or bind and then set the variables. Each abstract setter is
 * implemented by ItemPlaceNewBindingImpl, which turns the variables into view values and sends
 * root clicks to the listener. The getters return the stored fields without changing them.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.interfaces.PlaceListener;
import com.norsanex.lutfipassenger.model.CustomPlace;

public abstract class ItemPlaceNewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnRequest;

  @NonNull
  public final AppCompatCheckBox chFav;

  @NonNull
  public final AppCompatImageView imgPlace;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Listener the subclass calls with the row's place when the root view is clicked. It may be
   * null, and then clicks do nothing.
   */
  @Bindable
  protected PlaceListener mClickListener;

  /**
   * When non-null, the subclass shows the distance from this place to mPlace; when null, it hides
   * the distance view.
   */
  @Bindable
  protected CustomPlace mCurrentPlace;

  /**
   * Source of the name, address, favourite state and image shown in the row.
   */
  @Bindable
  protected CustomPlace mPlace;

  /**
   * Receives the views that the subclass has already looked up, in constructor parameter order,
   * not in layout order.
   */
  protected ItemPlaceNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnRequest, AppCompatCheckBox chFav, AppCompatImageView imgPlace,
      ContentLoadingProgressBar progressBar, AppCompatTextView tvAddress,
      AppCompatTextView tvDistance, AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRequest = btnRequest;
    this.chFav = chFav;
    this.imgPlace = imgPlace;
    this.progressBar = progressBar;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
  }

  /**
   * Implementations only record the value and schedule a rebind; they do not change the views
   * during this call.
   */
  public abstract void setClickListener(@Nullable PlaceListener clickListener);

  @Nullable
  public PlaceListener getClickListener() {
    return mClickListener;
  }

  /**
   * A change here also triggers a new distance calculation, because the distance text depends on
   * both places.
   */
  public abstract void setCurrentPlace(@Nullable CustomPlace currentPlace);

  @Nullable
  public CustomPlace getCurrentPlace() {
    return mCurrentPlace;
  }

  /**
   * Setting null clears the name, address and image and unchecks the favourite box on the next
   * pass.
   */
  public abstract void setPlace(@Nullable CustomPlace place);

  @Nullable
  public CustomPlace getPlace() {
    return mPlace;
  }

  @NonNull
  public static ItemPlaceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_place_new and lets ViewDataBinding choose the concrete binding class for that
    // layout.
    return ViewDataBinding.<ItemPlaceNewBinding>inflateInternal(inflater, R.layout.item_place_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlaceNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPlaceNewBinding>inflateInternal(inflater, R.layout.item_place_new, null, false, component);
  }

  public static ItemPlaceNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlaceNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to view when one exists, so binding the same view twice
    // does not create a second binding.
    return (ItemPlaceNewBinding)bind(component, view, R.layout.item_place_new);
  }
}
