/*
 * Binds the item_card layout, whose root is a MaterialCardView rather than a ConstraintLayout, to
 * five children: an ImageButton, an AppCompatCheckBox, a LinearLayout, a SwipeRevealLayout and a
 * TextView. bind looks them up by id in field order and either builds the binding or throws a
 * NullPointerException naming the first missing id. The inflate overloads just inflate the layout
 * and call bind.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.card.MaterialCardView;

public final class ItemCardBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, and getRoot returns that narrower type, so callers can use card
   * methods on the root without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final AppCompatCheckBox chkCard;

  @NonNull
  public final LinearLayout layCard;

  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  @NonNull
  public final TextView tvCard;

  private ItemCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnDelete,
      @NonNull AppCompatCheckBox chkCard, @NonNull LinearLayout layCard,
      @NonNull SwipeRevealLayout swipeRevealLayout, @NonNull TextView tvCard) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.chkCard = chkCard;
    this.layCard = layCard;
    this.swipeRevealLayout = swipeRevealLayout;
    this.tvCard = tvCard;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so root stays the card itself; with attachToParent true the parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // R.id.btnDelete and R.id.swipeRevealLayout are the same constants used by
      // ItemCallonPhoneBinding. findViewById searches only under this rootView, so the shared ids
      // do not clash.
      id = R.id.btnDelete;
      ImageButton btnDelete = (ImageButton) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.chkCard;
      AppCompatCheckBox chkCard = (AppCompatCheckBox) rootView.findViewById(id);
      if (chkCard == null) {
        break missingId;
      }

      id = R.id.layCard;
      LinearLayout layCard = (LinearLayout) rootView.findViewById(id);
      if (layCard == null) {
        break missingId;
      }

      id = R.id.swipeRevealLayout;
      SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView.findViewById(id);
      if (swipeRevealLayout == null) {
        break missingId;
      }

      id = R.id.tvCard;
      TextView tvCard = (TextView) rootView.findViewById(id);
      if (tvCard == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // MaterialCardView.
      return new ItemCardBinding((MaterialCardView) rootView, btnDelete, chkCard, layCard,
          swipeRevealLayout, tvCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
