/*
 * Renders one RecyclerView from a mixed list of model objects: dashboard messages, headers, car
 * categories, trip chat, saved cards, payment methods, FAQ entries, bill lines, support tickets
 * and their replies. getItemViewType maps each object's class to a type constant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the views and wires
 * clicks through RxBinding. Selection state lives on the model objects in the shared list; a click
 * changes those flags and calls notifyDataSetChanged so every row redraws from them. Payment rows
 * also run the add-card and charge-wallet network flows through the backend service and the
 * payment SDK binder. Trip history lists get a loading footer that asks the LoadMore callback for
 * the next page.
 */
package com.norsanex.lutfipassenger.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ComplainActivity;
import com.norsanex.lutfipassenger.controller.fragments.PaymentsFragment;
import com.norsanex.lutfipassenger.model.AddCardResponse;
import com.norsanex.lutfipassenger.model.BillInfo;
import com.norsanex.lutfipassenger.model.BooleanResponse;
import com.norsanex.lutfipassenger.model.CarCategory;
import com.norsanex.lutfipassenger.model.Card;
import com.norsanex.lutfipassenger.model.ChargeWalletResponse;
import com.norsanex.lutfipassenger.model.Chat;
import com.norsanex.lutfipassenger.model.DashboardMessage;
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse;
import com.norsanex.lutfipassenger.model.Payment;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.model.faq.Question;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.SharedData;
import com.norsanex.lutfipassenger.utils.Ui.UiUtil;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.BrandsValidation;
import com.oppwa.mobile.connect.payment.CheckoutInfo;
import com.oppwa.mobile.connect.payment.ImagesRequest;
import com.oppwa.mobile.connect.payment.PaymentParams;
import com.oppwa.mobile.connect.payment.card.CardPaymentParams;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.service.IProviderBinder;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Keeps the caller's list by reference and changes flags on its objects in place, so the owner
 * sees the new selection state without any callback.
 */
public class GeneralAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Object> items;
    private Context context;

    /**
     * Several bind paths call this without a null check (card delete, card select, payment select,
     * add-card results), so lists holding Card or Payment rows must be built with the listener
     * constructor.
     */
    private ItemClickListener mClickListener;
    /**
     * Turns the chosen Card or Payment into JSON for the "payment_method" preference.
     */
    Gson gson=new Gson();
    private LoadMore loadMore;

    /**
     * The Object argument is the model object of the clicked row, not an index. onCardAdding gets
     * the gateway value from the add-card reply in the "eg" flow; onCardAdded fires after a card
     * or a wallet charge succeeds.
     */
    public interface ItemClickListener {
        void onItemClicked(View view, Object position);
        void onItemDelete(View view, Object position);
        void onCardAdding(String ndc);
        void onCardAdded();
    }
    /**
     * Called from getItemViewType when the loading footer is first reached at a new position.
     */
    public interface LoadMore {
        void loadMore();
    }

    Disposable tripHistoryDisposable;

    /**
     * Without a click or LoadMore callback this fits only the rows whose bind code needs neither,
     * such as headers, bills, tickets and FAQ entries.
     */
    public GeneralAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public GeneralAdapter(Context context, List<Object> items, ItemClickListener mClickListener) {
        this.context = context;
        this.items = items;
        this.mClickListener = mClickListener;
    }

    /**
     * The only constructor that sets loadMore, which getItemCount needs before it adds the trip
     * history footer row.
     */
    public GeneralAdapter(Context context, List<Object> items, LoadMore loadMore) {
        this.context = context;
        this.items = items;
        this.loadMore = loadMore;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, so each case here must line up with the
        // constant returned for the same model class there; unknown types fall back to a payment
        // row holder.
        switch (viewType) {
            case Constants.TYPE_DASHBOARD_MESSAGE:
                return new MessegeHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
            case Constants.TYPE_HEADER:
                return new StringHolder(LayoutInflater.from(context).inflate(R.layout.item_header, parent, false));
            case Constants.TYPE_CAR_CATEGORY:
                return new CarCategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_car_category, parent, false));
            case Constants.TYPE_TRIP_MESSAGE:
                return new TripChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false));
            case Constants.TYPE_PAYMENT_CARD:
                return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_card, parent, false));
            case Constants.TYPE_QUESTION:
                return new FaqHolder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
            case Constants.TYPE_PAYMENT_METHOD:
                return new PaymentHolder(LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false));
            case Constants.TYPE_BILL:
                return new BillHolder(LayoutInflater.from(context).inflate(R.layout.item_bill_info, parent, false));
            case Constants.TYPE_TICKET_REPLAY:
                return new TicketReplayHolder(LayoutInflater.from(context).inflate(R.layout.item_replay, parent, false));
            // Tickets share the dashboard message layout and holder, and their bind case also uses
            // the status label and card background of that layout.
            case Constants.TYPE_TICKET:
                return new MessegeHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
            // The loading footer reuses MessegeHolder only as a plain holder. Its layout need not
            // contain the message views, and the LOADMORE bind case touches none of them.
            case Constants.LOADMORE:
                return new MessegeHolder(LayoutInflater.from(context).inflate(R.layout.load_more, parent, false));
            default:
                return new PaymentHolder(LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Calls getItemViewType again instead of reading holder.getItemViewType(), so the type is
        // worked out afresh from the object now at this position.
        switch (getItemViewType(position)) {
            case Constants.TYPE_DASHBOARD_MESSAGE:
                DashboardMessage dashboardMessage = (DashboardMessage) items.get(position);
                MessegeHolder messegeHolder = (MessegeHolder) holder;
                // Long texts are cut for the list preview: a 100-character text shows its first 80
                // characters plus "....", while one of 80 or fewer is shown whole.
                messegeHolder.tvMessage.setText(dashboardMessage.getText().length() > 80 ? dashboardMessage.getText().substring(0, 80) + "...." : dashboardMessage.getText());
                // Date and time are joined with a space and read as GMT, unlike chat and ticket
                // dates, which use the device time zone.
                messegeHolder.tvDate.setText(Utils.getTimeAgo(dashboardMessage.getDate() + " " + dashboardMessage.getTime(), context, TimeZone.getTimeZone("GMT")));
                int image = 0;
                // A seen_int of 0 marks the message as unread and picks the new-message icon; any
                // other value shows it as opened.
                if (dashboardMessage.getSeen_int() == 0) {
                    image = R.drawable.ic_msg_new;
                } else {
                    image = R.drawable.ic_msg_opened;
                }

                messegeHolder.imgMessage.setImageResource(image);



                // RxView.clicks sets the view's click listener, so each rebind replaces the
                // handler and a click acts on the message bound most recently to this holder.
                RxView.clicks(messegeHolder.itemView).subscribe(o -> {
                    Utils.messageDialog(context,dashboardMessage.getMessage(),"");
                    String apiToken = LutfiApp.getApplication().getApiToken();
                    // The full message opens in a dialog at once, and the server is then told it
                    // was read; the icon changes only after the server confirms.
                    HttpRequestUtils.backendUncachedService.msgSeen(apiToken, dashboardMessage.getId(), Utils.getLang()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DisposableObserver<Response<BooleanResponse>>() {
                                @Override
                                public void onNext(Response<BooleanResponse> response) {
                                    try {
                                        if (response.isSuccessful() && response.body() != null) {
                                            // Only a body whose data flag is true marks the
                                            // message seen; a false flag or failed call leaves the
                                            // unread icon.
                                            if(response.body()!=null&&response.body().isData()){
                                                dashboardMessage.setSeen_int(1);
                                                // Redraws every row so the changed seen_int swaps
                                                // this row's icon.
                                                notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {
                                        Utils.log("#Dashboard Messages: passenger/markAsRead/{id} " + " " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Utils.log("#Dashboard Messages: passenger/markAsRead/{id} " + " " + e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                });
                break;
            case Constants.TYPE_HEADER:
                String value = (String) items.get(position);
                StringHolder stringHolder = (StringHolder) holder;
                stringHolder.tvText.setText(value);
                break;
            case Constants.TYPE_CAR_CATEGORY:
                CarCategory carCategory = (CarCategory) items.get(position);
                CarCategoryHolder carCategoryHolder = (CarCategoryHolder) holder;
                carCategoryHolder.tvCarCategory.setText(carCategory.getName());
                // A dimmed category is disabled and not clickable, so its click subscription below
                // gets no events.
                carCategoryHolder.itemView.setEnabled(!carCategory.isDimmed());
                carCategoryHolder.itemView.setClickable(!carCategory.isDimmed());
                if (carCategory.isDimmed()) {
                    carCategoryHolder.itemView.setAlpha(0.90F);
                    carCategoryHolder.imgCar.setAlpha(0.90F);
                    carCategoryHolder.tvCarCategory.setAlpha(0.90F);
                } else {
                    carCategoryHolder.itemView.setAlpha(1F);
                    carCategoryHolder.imgCar.setAlpha(1F);
                    carCategoryHolder.tvCarCategory.setAlpha(1F);
                }
                // The selected row shows the active image and reports itself to the listener on
                // every bind, so a new selection reaches the listener through the rebind that
                // notifyDataSetChanged causes, not from the click handler itself.
                if (carCategory.isSelected()) {
                    Glide.with(context).load(carCategory.getImage_active()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter().into(carCategoryHolder.imgCar);
                    carCategoryHolder.itemContainer.setBackgroundResource(R.drawable.shape_solid_blue_grey);
                    carCategoryHolder.tvCarCategory.setTextColor(Color.WHITE);
                    if(mClickListener!=null){
                        mClickListener.onItemClicked(carCategoryHolder.itemView,carCategory);
                    }
                } else {
                    // Unselected rows load the normal image with a placeholder and reset their
                    // colours, since recycled holders may still carry the selected style.
                    Glide.with(context).load(carCategory.getImage()).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter().into(carCategoryHolder.imgCar);
                    carCategoryHolder.tvCarCategory.setTextColor(ContextCompat.getColor(context, R.color.blue_grey));
                    carCategoryHolder.itemContainer.setBackgroundResource(R.drawable.shape_solid_white);
                }
                // Treats the whole list as car categories, so this click needs a list holding only
                // CarCategory items; any other object throws ClassCastException in the cast loop.
                RxView.clicks(carCategoryHolder.itemView).subscribe(o -> {
                    for (CarCategory category : (List<CarCategory>) (List<?>) items) {
                        category.setSelected(false);
                    }
                    carCategory.setSelected(true);
                    // Selection is single: every category is cleared before this one is set, and
                    // the redraw then fires onItemClicked for it from the bind path above.
                    notifyDataSetChanged();
                });

                break;
            case Constants.TYPE_TRIP_MESSAGE:
                TripChatHolder chatHolder = (TripChatHolder) holder;
                Chat chat = (Chat) items.get(position);
                chatHolder.tvMessage.setText(chat.getText());
                // A null or empty creation time leaves the date text as it was.
                if (chat.getCreated_at() != null && !chat.getCreated_at().isEmpty()) {
                    chatHolder.tvDate.setText(Utils.getTimeAgo(chat.getCreated_at(), context,TimeZone.getDefault()));
                }
                chatHolder.tvName.setText(chat.getName());
                Glide.with(context).asBitmap().placeholder(R.drawable.ic_user_blue_bg).load(chat.getImage()).into(chatHolder.imgProfile);
                // Messages of type "passenger" (any case) flip the row to right-to-left so the
                // sender's side changes; any other type, or none, uses left-to-right.
                if (chat.getType() != null && chat.getType().equalsIgnoreCase("passenger")) {
                    chatHolder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    chatHolder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                break;
            case Constants.TYPE_PAYMENT_CARD:
                Card card = (Card) items.get(position);
                CardHolder cardHolder = (CardHolder) holder;
                // Keys the swipe state by card id so an open or closed row follows its card when
                // holders are recycled.
                viewBinderHelper.bind(cardHolder.swipeRevealLayout, String.valueOf(card.getId()));
                // Opening one row's swipe menu closes any other open row.
                viewBinderHelper.setOpenOnlyOne(true);
                RxView.clicks(cardHolder.btnDelete).subscribe(o -> {
                // Hands the Card itself to the listener; the adapter does not take the card out of
                // the list.
                mClickListener.onItemDelete(cardHolder.itemView,card);
                });

                // The masked text puts the stored card digits after the asterisks, or before them
                // when the app language is "ar".
                cardHolder.tvCard.setText((Utils.getLang().equalsIgnoreCase("ar")) ? card.getNumber() + "*************" : "*************" + card.getNumber());
                // A card shows as chosen only when it is flagged default and the user's current
                // payment method has id 1; binding such a row also writes it to the
                // "payment_method" preference.
                if (card.getDefault() == 1 && LutfiApp.getApplication().getUser_2().getPayment().getId()==1) {
                    cardHolder.chkcard.setChecked(true);
                    cardHolder.layCard.setBackgroundResource(R.drawable.rounded_selected_strock);
                    SharedData.getPrefsHelper().savePref("payment_method",gson.toJson(card));
                } else {
                    cardHolder.chkcard.setChecked(false);
                    cardHolder.layCard.setBackground(null);
                }
                RxView.clicks(cardHolder.layCard).subscribe(o -> {
                    // Card and Payment rows share one choice: clearing both kinds first leaves
                    // exactly one default across the list after this card is set.
                    for (Object o1 : items) {
                        if (o1 instanceof Card) {
                            ((Card) o1).setDefault(0);
                        }
                        if (o1 instanceof Payment) {
                            ((Payment) o1).setDefaultCard((0));
                        }
                    }
                    card.setDefault(1);
                    notifyDataSetChanged();
                    mClickListener.onItemClicked(cardHolder.itemView, card);
                    // Sets the highlight straight away; the redraw started above also restores it
                    // from the default flag.
                    cardHolder.layCard.setBackgroundResource(R.drawable.rounded_selected_strock);
                    SharedData.getPrefsHelper().savePref("payment_method",gson.toJson(card));
                });
                break;
            case Constants.TYPE_QUESTION:
                FaqHolder faqHolder = (FaqHolder) holder;
                Question question = (Question) items.get(position);
                faqHolder.tvQ.setText(question.getQuestion());
                faqHolder.tvAns.setText(question.getAnswer());
                // The answer is hidden first and shown only for the selected question, so a
                // recycled holder does not keep an earlier answer open.
                faqHolder.tvAns.setVisibility(View.GONE);

                if (question.isSelected()) {
                    faqHolder.tvAns.setVisibility(View.VISIBLE);
                } else {
                    faqHolder.tvAns.setVisibility(View.GONE);
                }
                RxView.clicks(faqHolder.faqRoot).subscribe(o -> {
                    // Animates the answer opening or closing within this row's layout.
                    TransitionManager.beginDelayedTransition((ViewGroup) faqHolder.faqRoot);
                    // Clears every other question before toggling this one, so at most one answer
                    // is open; clicking the open one closes it.
                    for (Object o1 : items) {
                        if (o1 instanceof Question && !o1.equals(question)) {
                            ((Question) items.get(items.indexOf(o1))).setSelected(false);
                        }
                    }
                    question.setSelected(!question.isSelected());
                    notifyDataSetChanged();
                });
                break;
            case Constants.TYPE_PAYMENT_METHOD:
                Payment payment = (Payment) items.get(position);
                PaymentHolder paymentHolder = (PaymentHolder) holder;

                // Payment id 1 is never drawn as chosen here because its choice is shown on the
                // saved card rows; other methods are checked when their defaultCard is 1.
                if (payment.getDefaultCard() == 1 && payment.getId()!=1) {
                    paymentHolder.checkPayment.setChecked(true);
                    paymentHolder.layPayment.setBackgroundResource(R.drawable.rounded_selected_strock);
                } else {
                    paymentHolder.checkPayment.setChecked(false);
                    paymentHolder.layPayment.setBackground(null);
                }
                paymentHolder.tvPaymentName.setText(payment.getName());
                // Ids 1 and 3 get an inline form: id 1 adds a card and id 3 charges the wallet,
                // and the same button text is changed to match.
                if (payment.getId() == 1 || payment.getId() == 3) {
                    if (payment.getId() == 1) {
                        paymentHolder.tvPaymentName.setText(context.getString(R.string.add_visa));
                        paymentHolder.imgPayment.setImageResource(R.drawable.ic_add_visa);
                        paymentHolder.btnAddCard.setText(context.getString(R.string.add));
                    } else {
                        paymentHolder.tvPaymentName.setText(context.getString(R.string.wallet));
                        paymentHolder.imgPayment.setImageResource(R.drawable.ic_wallet);
                        paymentHolder.btnAddCard.setText(context.getString(R.string.charge_wallet));
                    }
                    List<String> months = new ArrayList<>();

                    // Builds the two-digit month list "01" to "12": i = 0 gives "1", padded to
                    // "01", while i = 9 gives "10" and is kept.
                    for (int i = 0; i < 12; i++) {
                        String month = String.valueOf(i + 1);
                        if (month.length() <= 1) {
                            month = "0" + month;
                        }
                        months.add(month);
                    }

                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);

                    List<String> years = new ArrayList<>();
                    // Offers the current year and the next three, four entries in all, so expiry
                    // year position 0 is the current year.
                    for (int i = 0; i < 4; i++) {
                        years.add(String.valueOf(currentYear + i));
                    }

                    ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, months);
                    paymentHolder.spExpireMonth.setAdapter(monthsAdapter);

                    ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, years);
                    paymentHolder.spExpireYear.setAdapter(yearsAdapter);

                    // The card type list comes from PaymentsFragment.types; both request paths
                    // below read position 0 as MASTER and any other position as VISA.
                    ArrayAdapter<String> typesAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, PaymentsFragment.types);
                    paymentHolder.spCarrdType.setAdapter(typesAdapter);
                }


                RxView.clicks(paymentHolder.layPayment).subscribe(o -> {
                    Utils.hideVirtualKeyBoard(Utils.getTopActivity());
                    // Methods 1 and 3 only open or close their form on click; choosing them as the
                    // default happens in other ways.
                    if (payment.getId() == 1 || payment.getId() == 3) {
                        TransitionManager.beginDelayedTransition((ViewGroup) paymentHolder.layPayment);
                        paymentHolder.layAddCard.setVisibility(paymentHolder.layAddCard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        if (payment.getId() == 3) {
                            // For the wallet the amount field follows the form's visibility,
                            // showing when the form opens; the card form never shows it.
                            paymentHolder.etAmount.setVisibility(paymentHolder.layAddCard.getVisibility());
                        } else {
                            paymentHolder.etAmount.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other method becomes the single default: all Card and Payment flags
                        // are cleared, this one is set and saved as the "payment_method"
                        // preference, and the listener is told.
                        for (Object o1 : items) {
                            if (o1 instanceof Card) {
                                ((Card) o1).setDefault(0);
                            }
                            if (o1 instanceof Payment) {
                                ((Payment) o1).setDefaultCard((0));
                            }
                        }
                        payment.setDefaultCard(1);
                        SharedData.getPrefsHelper().savePref("payment_method",gson.toJson(payment));
                        notifyDataSetChanged();
                        if(payment.getId()!=1){
                            mClickListener.onItemClicked(paymentHolder.itemView, payment);
                        }
                    }
                });

                // throttleFirst passes the first tap and drops further taps in the next 500 ms,
                // which keeps quick double taps from sending the request twice.
                RxView.clicks(paymentHolder.btnAddCard).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
                    Utils.hideVirtualKeyBoard(Utils.getTopActivity());
                    View[] views=new View[]{
                            paymentHolder.etNameOnCreditCard,paymentHolder.etCreditCardNum,paymentHolder.etCvv
                    };
                    // When the user's country code is "eg" the name, number and CVV checks are
                    // skipped, since that flow sends no card fields from this form to the server.
                    if(LutfiApp.getApplication().getCountryAndCity().getCountry().getCode().equalsIgnoreCase("eg")|| UiUtil.Validate(context,views)) {
                        if (payment.getId() == 1) {
                            // Outside "eg" the number must pass the payment SDK's check for the
                            // chosen brand, with position 0 checked as MASTER and others as VISA,
                            // before any request goes out.
                            if (LutfiApp.getApplication().getCountryAndCity().getCountry().getCode().equalsIgnoreCase("eg")||CardPaymentParams.isNumberValid( paymentHolder.etCreditCardNum.getText().toString(),(paymentHolder.spCarrdType.getSelectedItemPosition()!=0?"VISA":"MASTER"))) {
                                // The progress bar and disabled button stay until onNext or
                                // onError resets them.
                                paymentHolder.progressBar.setVisibility(View.VISIBLE);
                                paymentHolder.btnAddCard.setEnabled(false);
                                HttpRequestUtils.backendUncachedService.addCard(LutfiApp.getApplication().getApiToken(), paymentHolder.spCarrdType.getSelectedItem().toString().toUpperCase()).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new DisposableObserver<Response<AddCardResponse>>() {
                                            @Override
                                            public void onNext(Response<AddCardResponse> response) {
                                                try {
                                                    paymentHolder.btnAddCard.setEnabled(true);
                                                    paymentHolder.progressBar.setVisibility(View.GONE);
                                                    // A null body or a false status ends the flow
                                                    // silently after the button is re-enabled.
                                                    if (response.body() != null && response.body().getStatus()) {
                                                        if(LutfiApp.getApplication().getCountryAndCity().getCountry().getCode().equalsIgnoreCase("eg")){
                                                            // In "eg" the listener gets the gateway value from
                                                            // the reply and runs the rest of card entry itself.
                                                            mClickListener.onCardAdding(response.body().getData().getGet_way_ndc());
                                                        }
                                                        else {
                                                            String chk_id = response.body().getData().getCheckout_id();
                                                            // Elsewhere the reply's checkout id and the typed
                                                            // fields, with expiry month and year from the
                                                            // spinners, become the card parameters for the SDK.
                                                            final PaymentParams paymentParams = new CardPaymentParams(
                                                                    chk_id,
                                                                    paymentHolder.spCarrdType.getSelectedItem().toString().toUpperCase(),
                                                                    paymentHolder.etCreditCardNum.getText().toString(),
                                                                    paymentHolder.etNameOnCreditCard.getText().toString(),
                                                                    paymentHolder.spExpireMonth.getSelectedItem().toString(),
                                                                    paymentHolder.spExpireYear.getSelectedItem().toString(),
                                                                    paymentHolder.etCvv.getText().toString()
                                                            );
                                                            paymentParams.setShopperResultUrl("too-app://result");
                                                            try {
                                                                Transaction tnx = new Transaction(paymentParams);
                                                                // Takes the binder from PaymentsFragment's instance,
                                                                // so this path needs that fragment to exist and be
                                                                // bound to the payment service.
                                                                IProviderBinder binder = PaymentsFragment.getInstance().binder;
                                                                binder.submitTransaction(tnx);
                                                                binder.addTransactionListener(new ITransactionListener() {
                                                                    @Override
                                                                    public void transactionCompleted(Transaction transaction) {
                                                                        // Each listener removes itself when its transaction
                                                                        // ends, so earlier submissions do not leave
                                                                        // listeners on the binder.
                                                                        binder.removeTransactionListener(this);
                                                                        try {
                                                                            // An ASYNC transaction needs the shopper to finish
                                                                            // at the redirect URL, opened here with an
                                                                            // ACTION_VIEW intent; a SYNC one is confirmed by
                                                                            // asking the backend for the checkout result.
                                                                            if (transaction.getTransactionType() == TransactionType.ASYNC) {
                                                                                context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(transaction.getRedirectUrl())));
                                                                            } else if (transaction.getTransactionType() == TransactionType.SYNC) {
                                                                                HttpRequestUtils.backendUncachedService.checkoutInfo(LutfiApp.getApplication().getApiToken(),transaction.getPaymentParams().getCheckoutId()).subscribeOn(Schedulers.io())
                                                                                        .observeOn(AndroidSchedulers.mainThread())
                                                                                        .subscribe(new DisposableObserver<Response<AddCardResponse>>() {
                                                                                            @Override
                                                                                            public void onNext(Response<AddCardResponse> addCardResponseResponse) {
                                                                                                // Only a successful call with a true status clears
                                                                                                // the form and tells the listener a card was added.
                                                                                                if(addCardResponseResponse.isSuccessful()&&addCardResponseResponse.body().getStatus()){
                                                                                                    paymentHolder.clearViews();
                                                                                                    mClickListener.onCardAdded();
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onError(Throwable e) {
                                                                                                Utils.displayError(e.getMessage(), false);
                                                                                            }

                                                                                            @Override
                                                                                            public void onComplete() {

                                                                                            }
                                                                                        });
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void transactionFailed(Transaction transaction, PaymentError paymentError) {
                                                                        binder.removeTransactionListener(this);
                                                                        // The SDK's error info is both logged and shown to
                                                                        // the user.
                                                                        Utils.logToMe("PAYMENT", paymentError.getErrorInfo());
                                                                        Utils.displayError(paymentError.getErrorInfo(), true);
                                                                    }

                                                                    @Override
                                                                    public void brandsValidationRequestSucceeded(BrandsValidation brandsValidation) {

                                                                    }

                                                                    @Override
                                                                    public void brandsValidationRequestFailed(PaymentError paymentError) {

                                                                    }

                                                                    @Override
                                                                    public void imagesRequestSucceeded(ImagesRequest imagesRequest) {

                                                                    }

                                                                    @Override
                                                                    public void imagesRequestFailed() {

                                                                    }

                                                                    @Override
                                                                    public void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo) {

                                                                    }

                                                                    @Override
                                                                    public void paymentConfigRequestFailed(PaymentError paymentError) {

                                                                    }
                                                                });
                                                            } catch (PaymentException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    Utils.log("#PaymentFragment addCard: passenger/addCard" + e.getMessage());
                                                }
                                                // Ends this observer after its first reply so it
                                                // holds no more references to the holder.
                                                dispose();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                try {
                                                    paymentHolder.btnAddCard.setEnabled(true);
                                                    paymentHolder.progressBar.setVisibility(View.GONE);

                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }else{
                                Utils.displayError(context.getString(R.string.credit_card_is_invalid),true);
                            }


                        } else if (payment.getId() == 3) {
                            // The amount must be a whole number of at least 1: "5" passes, while
                            // "0", "1.5", "12a" or an empty field give 0 or less from parseAmount
                            // and lead to the missing-fields message.
                            if ((!paymentHolder.etAmount.getText().toString().isEmpty()) &&( parseAmount(paymentHolder.etAmount.getText().toString()) >= 1)) {
                                paymentHolder.progressBar.setVisibility(View.VISIBLE);
                                paymentHolder.btnAddCard.setEnabled(false);
                                // Integer.valueOf cannot fail here because the check above already
                                // parsed the text. The card fields go with the charge, and expiry
                                // year is passed before month for this call.
                                HttpRequestUtils.backendUncachedService.chargeWallet(LutfiApp.getApplication().getApiToken(), (paymentHolder.etAmount.getText().toString().isEmpty() ? 0 : Integer.valueOf(paymentHolder.etAmount.getText().toString())), paymentHolder.spCarrdType.getSelectedItemPosition() == 0 ? "MASTER" : "VISA", paymentHolder.etCreditCardNum.getText().toString(), paymentHolder.etNameOnCreditCard.getText().toString(), paymentHolder.spExpireYear.getSelectedItem().toString(), paymentHolder.spExpireMonth.getSelectedItem().toString(), paymentHolder.etCvv.getText().toString(), Utils.getLang()).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new DisposableObserver<Response<ChargeWalletResponse>>() {
                                            @Override
                                            public void onNext(Response<ChargeWalletResponse> response) {
                                                paymentHolder.btnAddCard.setEnabled(true);
                                                try {
                                                    // On success the server's data text is shown to the
                                                    // user, the form is cleared and the listener is told
                                                    // so the owner can refresh.
                                                    if (response.isSuccessful() && response.body().getStatus() && response.body().getData() != null) {
                                                        Utils.displayError(response.body().getData(), true);
                                                        paymentHolder.clearViews();
                                                        mClickListener.onCardAdded();
                                                        paymentHolder.progressBar.setVisibility(View.GONE);
                                                    } else if (context != null) {
                                                        paymentHolder.progressBar.setVisibility(View.GONE);
                                                    }
                                                } catch (Exception e) {
                                                    Utils.log("#GeneralAdapter chargeWallet: passenger/chargeWallet" + e.getMessage());
                                                }
                                                dispose();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                paymentHolder.btnAddCard.setEnabled(true);
                                                paymentHolder.progressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onComplete() {
                                                paymentHolder.btnAddCard.setEnabled(true);
                                            }
                                        });
                            } else {
                                Utils.displayError(context.getString(R.string.complete_fields_dialog), false);
                            }
                        }
                    }
                });


                break;
            case Constants.TYPE_BILL:
                BillInfo billInfo = (BillInfo) items.get(position);
                BillHolder holder1 = (BillHolder) holder;

                holder1.tvField.setText(billInfo.getName());
                holder1.tvValue.setText(billInfo.getValue());
                // A separator line is drawn above the rows whose name matches the localized total
                // or subtotal label, ignoring case; other rows hide it.
                if(billInfo.getName().equalsIgnoreCase(context.getString(R.string.total))||billInfo.getName().equalsIgnoreCase(context.getString(R.string.subtotal))){
                    holder1.topLine.setVisibility(View.VISIBLE);
                }else{
                    holder1.topLine.setVisibility(View.GONE);
                }
                break;
            case Constants.TYPE_TICKET:
                SupportTicket supportTicket = (SupportTicket) items.get(position);
                MessegeHolder ticketHolder = (MessegeHolder) holder;
                ticketHolder.tvMessage.setText(supportTicket.getTitle());
                ticketHolder.tvDate.setText(Utils.getTimeAgo(supportTicket.getCreated_at(),context,TimeZone.getDefault()));

                int image1 = R.drawable.ic_info;
                ticketHolder.imgMessage.setImageResource(image1);
                // A ticket with status_int 1 gets the light cyan card and its status label; other
                // values get white with the label hidden.
                ticketHolder.layMessage.setCardBackgroundColor((supportTicket.getStatus_int()==1)?ContextCompat.getColor(context,R.color.cyan_light):ContextCompat.getColor(context,R.color.white));
                if(supportTicket.getStatus_int()==1){
                    ticketHolder.tvStatus.setVisibility(View.VISIBLE);
                }else{
                    ticketHolder.tvStatus.setVisibility(View.GONE);
                }

                // Opens the complaint screen with the whole ticket passed as the "ticket" extra.
                RxView.clicks(ticketHolder.itemView).subscribe(o -> context.startActivity(new Intent(context, ComplainActivity.class).putExtra("ticket", supportTicket)));

                break;
            case Constants.TYPE_TICKET_REPLAY:
                SupportTicket.Replay ticketReplay = (SupportTicket.Replay) items.get(position);
                TicketReplayHolder ticketReplayHolder = (TicketReplayHolder) holder;
                ticketReplayHolder.tvMessage.setText(ticketReplay.getDescription());
                ticketReplayHolder.tvDate.setText(Utils.getTimeAgo(ticketReplay.getCreated_at(),context,TimeZone.getDefault()));
                // Replies with type_int 0 are drawn right-to-left in a cyan card with light text;
                // any other value puts back the colours captured when the holder was built.
                if(ticketReplay.getType_int()==0){
                    ticketReplayHolder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    ticketReplayHolder.lay_replay.setCardBackgroundColor(ContextCompat.getColor(context,R.color.cyan));
                    ticketReplayHolder.tvMessage.setTextColor(ContextCompat.getColor(context,R.color.white));
                    ticketReplayHolder.tvDate.setTextColor(ContextCompat.getColor(context,R.color.off_white));
                }else{
                    ticketReplayHolder.itemView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    ticketReplayHolder.lay_replay.setCardBackgroundColor(ticketReplayHolder.defaultCardColor);
                    ticketReplayHolder.tvMessage.setTextColor(ticketReplayHolder.defaultMessageColor);
                    ticketReplayHolder.tvDate.setTextColor(ticketReplayHolder.defaultDateColor);
                }
                break;
            // The footer shows only its own layout and needs no data.
            case Constants.LOADMORE:
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        // Adds one footer row only with a LoadMore callback, a non-empty list and a trip history
        // entry last. Ten trip entries give a count of 11, while the same list without a callback
        // gives 10.
        return this.items.size() + ((loadMore != null && !items.isEmpty() && items.get(items.size() - 1) instanceof NewTripsHistoryResponse.Datum) ? 1 : 0);
    }

    /**
     * Reads the wallet amount as a whole number, giving 0 for text that does not parse, such as
     * "", "1.5" or a value beyond int range.
     */
    private int parseAmount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Holds the open or closed swipe state for card rows; the owner must pass its own saved state
     * bundle through saveStates and restoreStates for that state to survive recreation.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }


    class TripChatHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvDate;
        public TextView tvName;
        public ImageView imgProfile;

        public TripChatHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvName = itemView.findViewById(R.id.tv_name);
            imgProfile = itemView.findViewById(R.id.imgProfile);
        }
    }

    /**
     * Holder for a saved card row, whose swipe layout reveals the delete button.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        public TextView tvCard;
        public LinearLayout layCard;
        public CheckBox chkcard;
        public SwipeRevealLayout swipeRevealLayout;
        public ImageButton btnDelete;

        public CardHolder(View itemView) {
            super(itemView);
            tvCard = itemView.findViewById(R.id.tvCard);
            layCard = itemView.findViewById(R.id.layCard);
            chkcard = itemView.findViewById(R.id.chkCard);
            swipeRevealLayout = itemView.findViewById(R.id.swipeRevealLayout);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }


    public class FaqHolder extends RecyclerView.ViewHolder {
        public TextView tvQ;
        public TextView tvAns;
        public ConstraintLayout faqRoot;

        public FaqHolder(View itemView) {
            super(itemView);
            tvQ = itemView.findViewById(R.id.tv_q);
            tvAns = itemView.findViewById(R.id.tv_ans);
            faqRoot = itemView.findViewById(R.id.faq_root);
        }
    }

    /**
     * Holder for a payment method row. It also holds the inline form used to add a card or charge
     * the wallet.
     */
    public class PaymentHolder extends RecyclerView.ViewHolder {
        public TextView tvPaymentName;
        public LinearLayout layCard;
        public CheckBox checkPayment;
        public LinearLayout layAddCard;
        public EditText etNameOnCreditCard;
        public EditText etCreditCardNum;
        public EditText etCvv;
        public Spinner spCarrdType;
        public Spinner spExpireMonth;
        public Spinner spExpireYear;
        public Button btnAddCard;
        public ConstraintLayout layPayment;
        public LinearLayout layAddWallet;
        public EditText etAmount;
        public EditText etCardNum;
        public EditText etExpiredDate;
        public EditText etPostalCode;
        public EditText etNameOnCard;
        public ImageView imgPayment;
        public Button btnWallet;
        public View progressBar;

        public PaymentHolder(View itemView) {
            super(itemView);
            tvPaymentName = itemView.findViewById(R.id.tvPaymentName);
            layCard = itemView.findViewById(R.id.layCard);
            checkPayment = itemView.findViewById(R.id.chkPayment);
            layAddCard = itemView.findViewById(R.id.layAddCard);
            etNameOnCreditCard = itemView.findViewById(R.id.etNameOnCreditCard);
            etCreditCardNum = itemView.findViewById(R.id.etCreditCardNum);
            etCvv = itemView.findViewById(R.id.etCvv);
            spCarrdType = itemView.findViewById(R.id.spCarrdType);
            spExpireMonth = itemView.findViewById(R.id.spExpireMonth);
            spExpireYear = itemView.findViewById(R.id.spExpireYear);
            btnAddCard = itemView.findViewById(R.id.btnAddCard);
            layPayment = itemView.findViewById(R.id.layPayment);
            layAddWallet = itemView.findViewById(R.id.layAddWallet);
            etAmount = itemView.findViewById(R.id.etAmount);
            etCardNum = itemView.findViewById(R.id.etCardNum);
            etExpiredDate = itemView.findViewById(R.id.etExpiredDate);
            etPostalCode = itemView.findViewById(R.id.etPostalCode);
            etNameOnCard = itemView.findViewById(R.id.etNameOnCard);
            imgPayment = itemView.findViewById(R.id.imgPayment);
            btnWallet = itemView.findViewById(R.id.btnWallet);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        /**
         * Hides the form and resets every input, including each spinner to its first entry, so the
         * next entry starts blank.
         */
        public void clearViews() {
            layAddCard.setVisibility(View.GONE);
            etNameOnCreditCard.setText("");
            etCreditCardNum.setText("");
            spCarrdType.setSelection(0);
            spExpireYear.setSelection(0);
            spExpireMonth.setSelection(0);
            etCvv.setText("");
            etAmount.setText("");
            layAddCard.setVisibility(View.GONE);
        }
    }


    public class BillHolder extends RecyclerView.ViewHolder {
        public TextView tvField;
        public TextView tvValue;
        public View topLine;

        public BillHolder(View itemView) {
            super(itemView);
            tvField = itemView.findViewById(R.id.tvField);
            tvValue = itemView.findViewById(R.id.tvValue);
            topLine = itemView.findViewById(R.id.topLine);
        }
    }

    /**
     * Shared by dashboard messages, tickets and the loading footer; findViewById gives null for
     * any id its layout lacks.
     */
    class MessegeHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvDate;
        public ImageView imgMessage;
        public TextView tvStatus;
        public MaterialCardView layMessage;
        public MessegeHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvDate = itemView.findViewById(R.id.tv_date);
            imgMessage = itemView.findViewById(R.id.imgMessage);
            tvStatus= itemView.findViewById(R.id.tvStatus);
            layMessage = itemView.findViewById(R.id.lay_message);
        }
    }

    public class TicketReplayHolder extends RecyclerView.ViewHolder {
        public TextView tvMessage;
        public TextView tvDate;
        /**
         * These defaults are read from the inflated layout before any bind changes them, so rows
         * with a type other than 0 can undo the cyan style left by a recycled holder.
         */
        private MaterialCardView lay_replay;
        private ColorStateList defaultCardColor;
        private ColorStateList defaultMessageColor;
        private ColorStateList defaultDateColor;

        public TicketReplayHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvDate = itemView.findViewById(R.id.tvDate);
            lay_replay = itemView.findViewById(R.id.lay_replay);
            // Captured once per holder; binding a type-0 reply changes the views but not these
            // saved values.
            defaultCardColor = lay_replay.getCardBackgroundColor();
            defaultMessageColor = tvMessage.getTextColors();
            defaultDateColor = tvDate.getTextColors();
        }
    }

    class StringHolder extends RecyclerView.ViewHolder {

        public TextView tvText;

        public StringHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }

    public class CarCategoryHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer;
        ImageView imgCar;
        TextView tvCarCategory;

        CarCategoryHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.itemContainer);
            imgCar = itemView.findViewById(R.id.iv_too_car);
            tvCarCategory = itemView.findViewById(R.id.tv_categories_name);
        }
    }




    /**
     * The footer position for which loadMore was last called. getItemViewType can run several
     * times for one position, and this keeps one page request per footer position.
     */
    int lastPosition=0;
    @Override
    public int getItemViewType(int position) {
        try {
            // A position just past the trip history entries shows the loading footer and requests the next page once
            if(position==items.size()&&items.get(position-1) instanceof NewTripsHistoryResponse.Datum){
                Log.e("state","Loading more");
                if(position!=lastPosition){
                    loadMore.loadMore();
                    lastPosition=position;
                }
                return Constants.LOADMORE;
            }else{
                // The types returned here must match the cases in onCreateViewHolder and
                // onBindViewHolder. The first instanceof match wins, so this order decides the
                // type of any object that fits more than one check.
                if (items.get(position) instanceof DashboardMessage) return Constants.TYPE_DASHBOARD_MESSAGE;
                // Plain String items are drawn as section headers.
                if (items.get(position) instanceof String) return Constants.TYPE_HEADER;
                if (items.get(position) instanceof CarCategory) return Constants.TYPE_CAR_CATEGORY;
                if (items.get(position) instanceof Chat) return Constants.TYPE_TRIP_MESSAGE;
                if (items.get(position) instanceof Card) return Constants.TYPE_PAYMENT_CARD;
                if (items.get(position) instanceof Payment) return Constants.TYPE_PAYMENT_METHOD;
                if (items.get(position) instanceof Question) return Constants.TYPE_QUESTION;
                if (items.get(position) instanceof BillInfo) return Constants.TYPE_BILL;
                if (items.get(position) instanceof SupportTicket) return Constants.TYPE_TICKET;
                if (items.get(position) instanceof SupportTicket.Replay) return Constants.TYPE_TICKET_REPLAY;
            }
        }catch (Exception e){
            // An exception while finding the type is only printed, and the position falls through
            // to the default type below.
            e.printStackTrace();
        }

        // Objects that match no check, such as the trip history entries themselves, get
        // RecyclerView.Adapter's default type of 0, which onCreateViewHolder then matches against
        // its cases.
        return super.getItemViewType(position);
    }
}
