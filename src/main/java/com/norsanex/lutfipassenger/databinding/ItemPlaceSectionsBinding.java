/*
 * Abstract data-binding holder for the item_place_sections layout. It exposes the two line views
 * and the title TextView as final fields, and it keeps the bound Section in mSection, which a
 * concrete subclass writes through setSection. Every static inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with R.layout.item_place_sections, so the object
 * returned is the concrete class the data-binding runtime maps to that layout. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.model.Section;

public abstract class ItemPlaceSectionsBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvTitle;

  /**
   * Read by getSection and by the subclass when it rebinds the title; it stays null until
   * setSection is called.
   */
  @Bindable
  protected Section mSection;

  /**
   * The three views arrive already resolved by the subclass, and _localFieldCount is passed
   * straight on to ViewDataBinding.
   */
  protected ItemPlaceSectionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, View topLine, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.topLine = topLine;
    this.tvTitle = tvTitle;
  }

  /**
   * ItemPlaceSectionsBindingImpl stores the value, marks it dirty and requests a rebind; a null
   * section leaves the title with null text.
   */
  public abstract void setSection(@Nullable Section section);

  @Nullable
  public Section getSection() {
    return mSection;
  }

  @NonNull
  public static ItemPlaceSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlaceSectionsBinding>inflateInternal(inflater, R.layout.item_place_sections, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlaceSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<ItemPlaceSectionsBinding>inflateInternal(inflater, R.layout.item_place_sections, null, false, component);
  }

  public static ItemPlaceSectionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlaceSectionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_place_sections, since the binding is
    // looked up by that layout id.
    return (ItemPlaceSectionsBinding)bind(component, view, R.layout.item_place_sections);
  }
}
