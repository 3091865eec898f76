/*
 * Declares the data-bound view of the item_place_button layout: an image view named progressBar, a
 * title TextView and one bindable PlaceButton variable. The inflate and bind factories delegate to
 * ViewDataBinding, which builds the concrete ItemPlaceButtonBindingImpl subclass. That subclass
 * overrides setButton and copies the button's icon and title onto the two views.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.PlaceButton;

public abstract class ItemPlaceButtonBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView progressBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Last value passed to setButton, which may be null. getButton returns it as is, and the
   * subclass reads it when it rebinds the views.
   */
  @Bindable
  protected PlaceButton mButton;

  /**
   * The subclass passes in the views it has already looked up, and _localFieldCount is the number
   * of observed fields.
   */
  protected ItemPlaceButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView progressBar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  /**
   * The override stores the value, marks the binding dirty and schedules a rebind, so the views
   * change on the next binding pass, not during this call.
   */
  public abstract void setButton(@Nullable PlaceButton button);

  @Nullable
  public PlaceButton getButton() {
    return mButton;
  }

  @NonNull
  public static ItemPlaceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null unless one has been set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_place_button and wraps the result in its binding. attachToRoot follows the
    // usual LayoutInflater rules.
    return ViewDataBinding.<ItemPlaceButtonBinding>inflateInternal(inflater, R.layout.item_place_button, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlaceButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPlaceButtonBinding>inflateInternal(inflater, R.layout.item_place_button, null, false, component);
  }

  public static ItemPlaceButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlaceButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already tagged on view if there is one; otherwise it creates one for
    // item_place_button.
    return (ItemPlaceButtonBinding)bind(component, view, R.layout.item_place_button);
  }
}
