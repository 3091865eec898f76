/*
 * Binds the item_car_category layout to its ConstraintLayout root, which is also exposed as
 * itemContainer, and to seven children: one AppCompatImageView, two MaterialTextViews and four
 * AppCompatTextViews. The inflate overloads inflate the layout and delegate to bind. bind looks
 * the children up by id in field order and throws a NullPointerException naming the first one
 * missing. Field names are camel-case forms of the snake_case ids; for example, tv_currency_offer
 * becomes tvCurrencyOffer.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.textview.MaterialTextView;

public final class ItemCarCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id but set from the root view, so it is the same object as getRoot() and can
   * never be reported missing.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  /**
   * The AppCompat and Material field types are enforced by casts in bind; a view of a different
   * class at the same id throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivTooCar;

  @NonNull
  public final MaterialTextView tvCategoriesName;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvCurrencyOffer;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvPriceOffer;

  @NonNull
  public final MaterialTextView tvTimeEstimate;

  private ItemCarCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull AppCompatImageView ivTooCar,
      @NonNull MaterialTextView tvCategoriesName, @NonNull AppCompatTextView tvCurrency,
      @NonNull AppCompatTextView tvCurrencyOffer, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvPriceOffer, @NonNull MaterialTextView tvTimeEstimate) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.ivTooCar = ivTooCar;
    this.tvCategoriesName = tvCategoriesName;
    this.tvCurrency = tvCurrency;
    this.tvCurrencyOffer = tvCurrencyOffer;
    this.tvPrice = tvPrice;
    this.tvPriceOffer = tvPriceOffer;
    this.tvTimeEstimate = tvTimeEstimate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The view is attached by hand below so
    // that root is the inflated item rather than the parent.
    View root = inflater.inflate(R.layout.item_car_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarCategoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken before any id is assigned and cannot fail. id first gets a value at the iv_too_car
      // lookup, which is also the earliest point the break can be reached.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.iv_too_car;
      AppCompatImageView ivTooCar = (AppCompatImageView) rootView.findViewById(id);
      if (ivTooCar == null) {
        break missingId;
      }

      id = R.id.tv_categories_name;
      MaterialTextView tvCategoriesName = (MaterialTextView) rootView.findViewById(id);
      if (tvCategoriesName == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      AppCompatTextView tvCurrency = (AppCompatTextView) rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_currency_offer;
      AppCompatTextView tvCurrencyOffer = (AppCompatTextView) rootView.findViewById(id);
      if (tvCurrencyOffer == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice = (AppCompatTextView) rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_offer;
      AppCompatTextView tvPriceOffer = (AppCompatTextView) rootView.findViewById(id);
      if (tvPriceOffer == null) {
        break missingId;
      }

      id = R.id.tv_time_estimate;
      MaterialTextView tvTimeEstimate = (MaterialTextView) rootView.findViewById(id);
      if (tvTimeEstimate == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; rootView is passed twice, as the root and
      // as itemContainer.
      return new ItemCarCategoryBinding((ConstraintLayout) rootView, itemContainer, ivTooCar,
          tvCategoriesName, tvCurrency, tvCurrencyOffer, tvPrice, tvPriceOffer, tvTimeEstimate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
