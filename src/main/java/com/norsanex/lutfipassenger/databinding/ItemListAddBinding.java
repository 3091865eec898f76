package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.ads.Ad;

/**
 * Binding for item_list_add, one ad in the ads list, with one bound variable, ad. The image view
 * has no id, so no view is exposed; the subclass binds it.
 */
public abstract class ItemListAddBinding extends ViewDataBinding {

  /**
   * Read by getAd and written only through the subclass's setAd.
   */
  @Bindable
  protected Ad mAd;

  protected ItemListAddBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAd(@Nullable Ad ad);

  @Nullable
  public Ad getAd() {
    return mAd;
  }

  @NonNull
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListAddBinding>inflateInternal(inflater, R.layout.item_list_add, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemListAddBinding>inflateInternal(inflater, R.layout.item_list_add, null, false, component);
  }

  /**
   * The cast assumes view is the root of an item_list_add layout.
   */
  public static ItemListAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListAddBinding)bind(component, view, R.layout.item_list_add);
  }
}
