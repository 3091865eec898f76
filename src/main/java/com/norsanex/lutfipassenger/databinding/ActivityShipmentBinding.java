/*
 * Declares the data-binding contract for the shipment screen: typed final fields for its views
 * plus three bindable variables (name hint, shipment image, uploading). The getters read the
 * protected backing fields directly, while the abstract setters are left to a concrete subclass,
 * which stores the value and schedules a rebind. The inflate and bind overloads all funnel into
 * ViewDataBinding machinery with the activity_shipment layout. That machinery picks the concrete
 * class for that layout and returns it cast to this type.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ActivityShipmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final TextInputEditText etMessage;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final ContentLoadingProgressBar imgProgressBar;

  @NonNull
  public final ShapeableImageView imgShipment;

  @NonNull
  public final CoordinatorLayout layRoot;

  @NonNull
  public final AppCompatTextView lblimgShipment;

  @NonNull
  public final CountryPicker phoneView;

  @NonNull
  public final SwitchMaterial swIsSender;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Backing values for the bindable variables; the getters below return them as last set, and they
   * stay null until a setter runs.
   */
  @Bindable
  protected String mNameHint;

  @Bindable
  protected String mShipmentImage;

  @Bindable
  protected Boolean mUploading;

  /**
   * Each view argument is stored once in a final field; _localFieldCount tells the base class how
   * many observable fields it must track.
   */
  protected ActivityShipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button btnDone, TextInputEditText etMessage, TextInputEditText etName,
      ContentLoadingProgressBar imgProgressBar, ShapeableImageView imgShipment,
      CoordinatorLayout layRoot, AppCompatTextView lblimgShipment, CountryPicker phoneView,
      SwitchMaterial swIsSender, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnDone = btnDone;
    this.etMessage = etMessage;
    this.etName = etName;
    this.imgProgressBar = imgProgressBar;
    this.imgShipment = imgShipment;
    this.layRoot = layRoot;
    this.lblimgShipment = lblimgShipment;
    this.phoneView = phoneView;
    this.swIsSender = swIsSender;
    this.toolbar = toolbar;
  }

  public abstract void setNameHint(@Nullable String nameHint);

  @Nullable
  public String getNameHint() {
    return mNameHint;
  }

  public abstract void setShipmentImage(@Nullable String shipmentImage);

  @Nullable
  public String getShipmentImage() {
    return mShipmentImage;
  }

  public abstract void setUploading(@Nullable Boolean uploading);

  @Nullable
  public Boolean getUploading() {
    return mUploading;
  }

  @NonNull
  public static ActivityShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless the
    // application has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_shipment and builds the binding for that layout, passing
    // the component on for binding adapters.
    return ViewDataBinding.<ActivityShipmentBinding>inflateInternal(inflater, R.layout.activity_shipment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is not attached to any
    // container.
    return ViewDataBinding.<ActivityShipmentBinding>inflateInternal(inflater, R.layout.activity_shipment, null, false, component);
  }

  public static ActivityShipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShipmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an activity_shipment layout; the binding found for it is cast
    // to this type.
    return (ActivityShipmentBinding)bind(component, view, R.layout.activity_shipment);
  }
}
