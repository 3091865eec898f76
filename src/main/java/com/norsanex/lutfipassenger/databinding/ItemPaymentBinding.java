/*
 * Holds direct references to the views of the item_payment layout, under a card root: two buttons,
 * a checkbox, eight text fields, an image, four layouts, three spinners and a label. Instances
 * come only from inflate or bind, because the constructor is private. bind looks up every view by
 * ID once, so later code can use the fields without calling findViewById. The class keeps no state
 * beyond these final references, and it sets no listeners or values on the views.
 */
package com.norsanex.lutfipassenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norsanex.lutfipassenger.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPaymentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * MaterialCardView, so the layout root must be a card view or that cast throws
   * ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * bind checks every public view field below for null before building the object, so all of them
   * are non-null on any instance.
   */
  @NonNull
  public final Button btnAddCard;

  @NonNull
  public final Button btnWallet;

  @NonNull
  public final CheckBox chkPayment;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etCardNum;

  @NonNull
  public final EditText etCreditCardNum;

  @NonNull
  public final EditText etCvv;

  @NonNull
  public final EditText etExpiredDate;

  @NonNull
  public final EditText etNameOnCard;

  @NonNull
  public final EditText etNameOnCreditCard;

  @NonNull
  public final EditText etPostalCode;

  @NonNull
  public final ImageView imgPayment;

  @NonNull
  public final LinearLayout layAddCard;

  @NonNull
  public final LinearLayout layAddWallet;

  @NonNull
  public final LinearLayout layCard;

  @NonNull
  public final ConstraintLayout layPayment;

  @NonNull
  public final Spinner spCarrdType;

  @NonNull
  public final Spinner spExpireMonth;

  @NonNull
  public final Spinner spExpireYear;

  @NonNull
  public final TextView tvPaymentName;

  /**
   * Only stores the references. bind has already checked each of them for null, and the
   * constructor does no checking of its own.
   */
  private ItemPaymentBinding(@NonNull MaterialCardView rootView, @NonNull Button btnAddCard,
      @NonNull Button btnWallet, @NonNull CheckBox chkPayment, @NonNull EditText etAmount,
      @NonNull EditText etCardNum, @NonNull EditText etCreditCardNum, @NonNull EditText etCvv,
      @NonNull EditText etExpiredDate, @NonNull EditText etNameOnCard,
      @NonNull EditText etNameOnCreditCard, @NonNull EditText etPostalCode,
      @NonNull ImageView imgPayment, @NonNull LinearLayout layAddCard,
      @NonNull LinearLayout layAddWallet, @NonNull LinearLayout layCard,
      @NonNull ConstraintLayout layPayment, @NonNull Spinner spCarrdType,
      @NonNull Spinner spExpireMonth, @NonNull Spinner spExpireYear,
      @NonNull TextView tvPaymentName) {
    this.rootView = rootView;
    this.btnAddCard = btnAddCard;
    this.btnWallet = btnWallet;
    this.chkPayment = chkPayment;
    this.etAmount = etAmount;
    this.etCardNum = etCardNum;
    this.etCreditCardNum = etCreditCardNum;
    this.etCvv = etCvv;
    this.etExpiredDate = etExpiredDate;
    this.etNameOnCard = etNameOnCard;
    this.etNameOnCreditCard = etNameOnCreditCard;
    this.etPostalCode = etPostalCode;
    this.imgPayment = imgPayment;
    this.layAddCard = layAddCard;
    this.layAddWallet = layAddWallet;
    this.layCard = layCard;
    this.layPayment = layPayment;
    this.spCarrdType = spCarrdType;
    this.spExpireMonth = spExpireMonth;
    this.spExpireYear = spExpireYear;
    this.tvPaymentName = tvPaymentName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params. The view
    // is attached by hand below, and a null parent is accepted here.
    View root = inflater.inflate(R.layout.item_payment, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id before findViewById, so after a break, id still holds the ID that
      // failed. For example, if layCard is absent, the first fourteen lookups succeed and the
      // message names layCard's resource.
      id = R.id.btnAddCard;
      Button btnAddCard = rootView.findViewById(id);
      if (btnAddCard == null) {
        break missingId;
      }

      id = R.id.btnWallet;
      Button btnWallet = rootView.findViewById(id);
      if (btnWallet == null) {
        break missingId;
      }

      id = R.id.chkPayment;
      CheckBox chkPayment = rootView.findViewById(id);
      if (chkPayment == null) {
        break missingId;
      }

      id = R.id.etAmount;
      EditText etAmount = rootView.findViewById(id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etCardNum;
      EditText etCardNum = rootView.findViewById(id);
      if (etCardNum == null) {
        break missingId;
      }

      id = R.id.etCreditCardNum;
      EditText etCreditCardNum = rootView.findViewById(id);
      if (etCreditCardNum == null) {
        break missingId;
      }

      id = R.id.etCvv;
      EditText etCvv = rootView.findViewById(id);
      if (etCvv == null) {
        break missingId;
      }

      id = R.id.etExpiredDate;
      EditText etExpiredDate = rootView.findViewById(id);
      if (etExpiredDate == null) {
        break missingId;
      }

      id = R.id.etNameOnCard;
      EditText etNameOnCard = rootView.findViewById(id);
      if (etNameOnCard == null) {
        break missingId;
      }

      id = R.id.etNameOnCreditCard;
      EditText etNameOnCreditCard = rootView.findViewById(id);
      if (etNameOnCreditCard == null) {
        break missingId;
      }

      id = R.id.etPostalCode;
      EditText etPostalCode = rootView.findViewById(id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.imgPayment;
      ImageView imgPayment = rootView.findViewById(id);
      if (imgPayment == null) {
        break missingId;
      }

      id = R.id.layAddCard;
      LinearLayout layAddCard = rootView.findViewById(id);
      if (layAddCard == null) {
        break missingId;
      }

      id = R.id.layAddWallet;
      LinearLayout layAddWallet = rootView.findViewById(id);
      if (layAddWallet == null) {
        break missingId;
      }

      id = R.id.layCard;
      LinearLayout layCard = rootView.findViewById(id);
      if (layCard == null) {
        break missingId;
      }

      id = R.id.layPayment;
      ConstraintLayout layPayment = rootView.findViewById(id);
      if (layPayment == null) {
        break missingId;
      }

      id = R.id.spCarrdType;
      Spinner spCarrdType = rootView.findViewById(id);
      if (spCarrdType == null) {
        break missingId;
      }

      id = R.id.spExpireMonth;
      Spinner spExpireMonth = rootView.findViewById(id);
      if (spExpireMonth == null) {
        break missingId;
      }

      id = R.id.spExpireYear;
      Spinner spExpireYear = rootView.findViewById(id);
      if (spExpireYear == null) {
        break missingId;
      }

      id = R.id.tvPaymentName;
      TextView tvPaymentName = rootView.findViewById(id);
      if (tvPaymentName == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. Passing rootView itself as the root
      // requires it to be the layout's card view.
      return new ItemPaymentBinding((MaterialCardView) rootView, btnAddCard, btnWallet, chkPayment,
          etAmount, etCardNum, etCreditCardNum, etCvv, etExpiredDate, etNameOnCard,
          etNameOnCreditCard, etPostalCode, imgPayment, layAddCard, layAddWallet, layCard,
          layPayment, spCarrdType, spExpireMonth, spExpireYear, tvPaymentName);
    }
    // Turns the numeric ID into its full resource name so the failure is readable. The
    // NullPointerException is thrown instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
