/*
 * Lists the passenger's payment methods and saved cards in one RecyclerView and lets the user pick
 * a default, delete a card or add one through the PayActivity checkout. Loading is a chain of
 * backend calls: getUser saves the fresh user, getPaymentMethods rebuilds paymentList, getMyCards
 * merges the cards into it, and updateCardAdpater shows the result. Deleting a card, making a card
 * default and adding a card all end by calling getUser, so the whole chain runs again. Most
 * responses arrive on an io thread, so those callbacks touch views only through runOnUiThread or
 * View.post.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.GeneralAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.PaymentActivity;
import com.norsanex.lutfipassenger.model.AddCardResponse;
import com.norsanex.lutfipassenger.model.BooleanResponse;
import com.norsanex.lutfipassenger.model.Card;
import com.norsanex.lutfipassenger.model.CardResponse;
import com.norsanex.lutfipassenger.model.DeleteCardResponse;
import com.norsanex.lutfipassenger.model.Payment;
import com.norsanex.lutfipassenger.model.PaymentResponse;
import com.norsanex.lutfipassenger.model.TypeCard;
import com.norsanex.lutfipassenger.model.TypeCardResponse;
import com.norsanex.lutfipassenger.model.UserResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.service.ConnectService;
import com.oppwa.mobile.connect.service.IProviderBinder;
import com.paymob.acceptsdk.PayActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Acts as the adapter's listener: GeneralAdapter reports selections, deletions and card-adding
 * events back through the overridden callbacks below.
 */
public class PaymentsFragment extends BaseFragment implements GeneralAdapter.ItemClickListener {


    /**
     * The inflated view is kept across onCreateView calls, so a fragment whose view is recreated
     * returns the same hierarchy instead of inflating and reloading.
     */
    private View view;
    /**
     * The adapter's backing list, mixing Payment and Card entries; it is changed in place, so the
     * adapter built on it sees each change after notifyDataSetChanged.
     */
    private List<Object> paymentList = new ArrayList<>();
    /**
     * Set in onCreateView and cleared in onDestroy, so getInstance returns null when no fragment
     * is alive.
     */
    public static PaymentsFragment instance;
    private GeneralAdapter paymentAdapter;
    private Observable<Response<UserResponse>> getUserCall;
    private Disposable getUserDisposable;
    /**
     * Static and rebuilt from each successful getMyCards response; it decides which Card entries
     * are pruned from paymentList.
     */
    static ArrayList<Object> cardItems = new ArrayList<>();
    /**
     * Filled by getCardTypes with the master value, the visa value and the literal "Mada", in that
     * order; static, so it can be read without a fragment reference.
     */
    public static ArrayList<String> types = new ArrayList<>();
    /**
     * Local entry with id 3 that getPaymentMethods adds when the country's credit_card flag is 1;
     * it is not taken from the server response.
     */
    private Payment wallet;
    /**
     * The server's payment method with id 1, kept so that choosing a card can also make this
     * method the default.
     */
    private Payment creditCard;
    private View progressBar;
    Map<String, String> params;

    @Override
    public void onStart() {
        super.onStart();

        // BIND TO THE PROVIDER SERVICE WHILE STARTED. UNBOUND AGAIN IN ONSTOP.
        Intent intent = new Intent(getActivity(), ConnectService.class);
        // Started and bound together here, then unbound and stopped in onStop, so the binding
        // lasts only while the fragment is started.
        requireActivity().startService(intent);
        requireActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onStop() {
        super.onStop();
        requireActivity().unbindService(serviceConnection);
        requireActivity().stopService(new Intent(getActivity(), ConnectService.class));

    }

    /**
     * Set when the service connects and reset to null when the connection drops; it is null until
     * the binding made in onStart completes.
     */
    public IProviderBinder binder;
    // INITIALIZING
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (IProviderBinder) service;
            try {
                // The provider is initialised in TEST mode; a PaymentException is ignored, leaving
                // binder set even if initialisation failed.
                binder.initializeProvider(Connect.ProviderMode.TEST);
            } catch (PaymentException ee) {

            }
        }

        // THIS METHOD GETS CALLED WHEN THE CONNECTION TO THE SERVICE IS LOST.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    RecyclerView card_list;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    LinearLayoutManager VerticalLayout;
    public PaymentsFragment() {
        // Required empty public constructor
    }

    public static PaymentsFragment newInstance() {
        PaymentsFragment fragment = new PaymentsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static PaymentsFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        instance = this;
        // A reused view may still be attached to the previous container, and a View can have only
        // one parent, so it is detached before being returned; this path reloads no data.
        if (view != null) {
            if ((ViewGroup) view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.fragment_payments, container, false);
        // The wallet label comes from resources, so the entry is built once per inflated view.
        wallet = new Payment(3, getString(R.string.wallet), "wl");
        card_list = view.findViewById(R.id.rcCards);
        RecyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) RecyclerViewLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        card_list.setLayoutManager(RecyclerViewLayoutManager);

        VerticalLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        card_list.setLayoutManager(VerticalLayout);
        progressBar = view.findViewById(R.id.progressBar);
        // Clearing the list and dropping the adapter makes updateCardAdpater build a fresh adapter
        // for the new RecyclerView instead of notifying one that is bound to nothing.
        paymentList.clear();
        paymentAdapter = null;
        // The card-type request runs on its own, apart from the user chain started next; nothing
        // waits for types to be filled.
        getCardTypes();
        getUser();

        return view;
    }

    private void getUser() {

        // Any user request still running is disposed first, so repeated calls leave only the
        // newest request to deliver a result. These come from retries and from refreshes after a
        // delete or a default change.
        if (getUserDisposable != null && !getUserDisposable.isDisposed()) {
            getUserDisposable.dispose();

        }
        progressBar.setVisibility(View.VISIBLE);
        getUserCall = HttpRequestUtils.backendCachedService.getUserByToken(
                LutfiApp.getApplication().getApiToken(), LutfiApp.getApplication().getUser_2().getId(), Utils.getLang());

        // throttleFirst passes the first emission and drops any within the next 200 ms, and delay
        // holds the survivor another 200 ms. Results are observed on an io thread, which is why
        // onNext touches the progress bar only through post.
        getUserCall.throttleFirst(200, TimeUnit.MILLISECONDS).delay(200, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Response<UserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getUserDisposable = d;
                    }

                    @Override
                    public void onNext(Response<UserResponse> userResponseResponse) {

                        try {
                            // Only an HTTP success whose body status is true and whose data is
                            // present continues the chain. That path returns without hiding the
                            // progress bar, because getMyCards hides it later; otherwise it is
                            // hidden here.
                            if(userResponseResponse.isSuccessful() && userResponseResponse.body().getStatus()) {
                                if (userResponseResponse.body().getData() != null) {
                                    LutfiApp.getApplication().saveUser(userResponseResponse.body().getData());
                                    getPaymentMethods();
                                    return;
                                }
                            }
                            progressBar.post(() -> progressBar.setVisibility(View.GONE));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // A failed request is retried at once from the UI thread while the
                            // fragment is attached, so the chain keeps retrying until a request
                            // succeeds or the fragment is detached.
                            if (isAdded())
                                getActivity().runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    getUser();
                                });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Only the getUser subscription is tracked here; the other requests dispose themselves
        // after their first onNext.
        if (getUserDisposable != null && !getUserDisposable.isDisposed()) {
            getUserDisposable.dispose();

        }
        instance = null;
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();


    }


    /**
     * Results are observed on the main thread, so types is written only there.
     */
    public void getCardTypes() {
        HttpRequestUtils.backendCachedService.
                getTypeCard(LutfiApp.getApplication().getApiToken(), Utils.getLang())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Response<TypeCardResponse>>() {
                    @Override
                    public void onNext(Response<TypeCardResponse> typeCardResponseResponse) {
                        try {
                            if (typeCardResponseResponse.isSuccessful() && typeCardResponseResponse.body().getStatus()) {
                                if (typeCardResponseResponse.body().getData() != null) {
                                    if (typeCardResponseResponse.body().getStatus()) {
                                        TypeCard typeCardsList = typeCardResponseResponse.body().getData();
                                        // The list is cleared before refilling, so each successful
                                        // response leaves exactly three entries; a failed or
                                        // false-status response leaves the previous contents.
                                        types.clear();
                                        types.add(typeCardsList.getMaster());
                                        types.add(typeCardsList.getVisa());
                                        types.add("Mada");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Utils.log("#getTypeCard addCard: passenger/getCardType" + e.getMessage());
                        } finally {
                            // Disposing in finally ends the subscription after the first response,
                            // whether parsing succeeded or threw.
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getPaymentMethods() {
        // Called from getUser's io-thread onNext, so the progress bar is shown through post rather
        // than directly.
        progressBar.post(() -> progressBar.setVisibility(View.VISIBLE));
        HttpRequestUtils.backendCachedService.
                getPaymentMethods(Utils.getLang())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(new DisposableObserver<Response<PaymentResponse>>() {
                    @Override
                    public void onNext(Response<PaymentResponse> paymentResponseResponse) {
                        // When the fragment is detached, the response is dropped and getMyCards is
                        // not called, so the chain ends here.
                        if (isAdded())
                            try {
                                getActivity().runOnUiThread(() -> {
                                    if( paymentResponseResponse.isSuccessful() && paymentResponseResponse.body().getStatus()) {
                                        if (paymentResponseResponse.body().getData() != null) {
                                            // paymentList is rebuilt from scratch; Card entries
                                            // left from a previous load are removed here and
                                            // re-added by getMyCards.
                                            paymentList.clear();

                                            for (Payment payment : paymentResponseResponse.body().getData()) {
                                                // Id 1 is remembered as creditCard even when the
                                                // country flag keeps it out of the list.
                                                if (payment.getId() == 1)
                                                    creditCard = payment;
                                                // Entries already present by equals are skipped;
                                                // other ids are added, and id 1 only when the
                                                // country's credit_card flag is 1.
                                                if (!paymentList.contains(payment))
                                                    if (payment.getId() != 1) {
                                                        paymentList.add(payment);
                                                    } else {
                                                        if (payment.getId() == 1 && LutfiApp.getApplication().getCountryAndCity().getCountry().getCredit_card() == 1) {

                                                            paymentList.add(payment);
                                                        }

                                                    }
                                                // Marks the method matching the saved user's payment
                                                // id as default and clears the flag on the others.
                                                if (payment.getId() == LutfiApp.getApplication().getUser_2().getPayment().getId())
                                                    payment.setDefaultCard(1);
                                                else
                                                    payment.setDefaultCard(0);
                                                // Although this sits inside the loop, the contains
                                                // check adds the wallet only once, while the first
                                                // server entry is processed.
                                                if (LutfiApp.getApplication().getCountryAndCity().getCountry().getCredit_card() == 1) {
                                                    if (!paymentList.contains(wallet))
                                                        paymentList.add(wallet);
                                                }
                                            }
                                            // Reversal puts the first server entry last. With
                                            // server data [A id 1, B id 2] and credit_card 1, the
                                            // loop builds [A, wallet, B] and reversal gives [B,
                                            // wallet, A]. With credit_card 0 the result is just
                                            // [B].
                                            Collections.reverse(paymentList);
                                        }
                                    }
                                    // Cards are fetched whether or not this response succeeded; on
                                    // failure paymentList keeps its previous contents.
                                    getMyCards();
                                });
                            } catch (Exception e) {
                                Utils.log("#PaymentFragment getPaymentMethods: payment" + e.getMessage());
                            }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.log("#PaymentFragment getPaymentMethods: payment" + e.getMessage());
                        // Views may only be touched on the main thread
                        progressBar.post(() -> progressBar.setVisibility(View.GONE));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The saved user is replaced only on a successful response, but PaymentActivity.done is called
     * either way when that activity hosts the fragment.
     */
    public void updatePaymentMethod(long id) {
        HttpRequestUtils.backendUncachedService.updateDefaultPaymentM(id,
                LutfiApp.getApplication().getApiToken(), Utils.getLang())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(new DisposableObserver<Response<UserResponse>>() {
                    @Override
                    public void onNext(Response<UserResponse> userResponseResponse) {
                        if (isAdded())
                            try {
                                getActivity().runOnUiThread(() -> {
                                    if(userResponseResponse.isSuccessful() && userResponseResponse.body().getStatus()) {
                                        LutfiApp.getApplication().saveUser(userResponseResponse.body().getData());
                                    }
                                    if (getActivity() instanceof PaymentActivity) {
                                        ((PaymentActivity) getActivity()).done();
                                    }
                                });
                            } catch (Exception e) {
                                Utils.log("#PaymentFragment updatePaymentMethod: passenger/changeDefaultPayment/{id}" + e.getMessage());
                            }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Merges the server's cards into paymentList, which getPaymentMethods must already have
     * filled, because cards are placed relative to its last entry.
     */
    private void getMyCards() {
        HttpRequestUtils.backendUncachedService.
                getCards(LutfiApp.getApplication().getApiToken(),
                        Utils.getLang()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(new DisposableObserver<Response<CardResponse>>() {
                    @Override
                    public void onNext(Response<CardResponse> cardResponseResponse) {
                        if (isAdded()) {
                            try {
                                getActivity().runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    if (cardResponseResponse.isSuccessful() && cardResponseResponse.body().getStatus()) {

                                        if (cardResponseResponse.body().getData() != null) {
                                            cardItems.clear();
                                            List<Card> cards = cardResponseResponse.body().getData();
                                            // With no payment methods there is no last entry to
                                            // insert before, so the lambda returns before adding
                                            // cards. This leaves cardItems empty and skips the
                                            // adapter refresh.
                                            if (paymentList.size() == 0) {
                                                return;
                                            }

                                            for (Card card : cards) {
                                                cardItems.add(card);
                                                if (!paymentList.contains(card)) {
                                                    // New cards go just before the last entry and keep
                                                    // their server order. Continuing [B, wallet, A] with
                                                    // cards c1 and c2: c1 gives [B, wallet, c1, A], then
                                                    // c2 at index 3 gives [B, wallet, c1, c2, A].
                                                    paymentList.add(paymentList.size() - 1, card);

                                                }
                                                else{
                                                    // A card already listed by equals keeps its object
                                                    // in the list and only takes the server's default
                                                    // flag.
                                                    Card card1 = (Card) paymentList.get(paymentList.indexOf(card));
                                                    card1.setDefault(card.getDefault());
                                                }
                                            }

                                            // Cards the server no longer returns are collected
                                            // first and removed afterwards, since removing while
                                            // iterating paymentList would throw
                                            // ConcurrentModificationException.
                                            List<Object> forDeletion = new ArrayList<>();
                                            for(Object object: paymentList){
                                                if(object instanceof Card){
                                                    if(!cardItems.contains((Card) object)){
                                                        forDeletion.add(object);
                                                    }
                                                }
                                            }

                                            paymentList.removeAll(forDeletion);
                                        }
                                    }
                                    // Runs even when the response failed, so the list is redrawn
                                    // with whatever paymentList holds.
                                    updateCardAdpater();
                                });
                            } catch (Exception e) {
                                Utils.log("#PaymentFragment getCards: passenger/getMyCards" + e.getMessage());
                            }
                        }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAdded())
                            try {
                                getActivity().runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                });
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The adapter wraps paymentList itself, so later in-place changes only need
     * notifyDataSetChanged; this fragment is passed in as the item listener.
     */
    private void updateCardAdpater() {
        if (paymentAdapter == null) {
            paymentAdapter = new GeneralAdapter(getActivity(), paymentList, this);
            card_list.setAdapter(paymentAdapter);
            return;
        }

        paymentAdapter.notifyDataSetChanged();
    }

    public void deleteCard(String id) {
        // Called from the delete confirmation on the main thread, so the progress bar is set
        // directly. On success a message is shown and getUser reloads the whole list.
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestUtils.backendUncachedService.
                deleteCard(id, LutfiApp.getApplication().getApiToken(), Utils.getLang())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).
                subscribe(new DisposableObserver<Response<DeleteCardResponse>>() {
                    @Override
                    public void onNext(Response<DeleteCardResponse> booleanResponseResponse) {
                        if (isAdded())
                            try {
                                getActivity().runOnUiThread(() -> {
                                    progressBar.setVisibility(View.GONE);
                                    if (booleanResponseResponse.isSuccessful() && booleanResponseResponse.body().getStatus()) {
                                        Utils.displayError(getString(R.string.card_deleted_successfullty), true);
                                        getUser();
                                    }
                                });
                            } catch (Exception e) {
                                Utils.log("#PaymentFragment deleteCard: passenger/deleteCard/{id} " + e.getMessage());
                            }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.log("#PaymentFragment deleteCard: passenger/deleteCard/{id} " + e.getMessage());
                        // Views may only be touched on the main thread
                        progressBar.post(() -> progressBar.setVisibility(View.GONE));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onItemClicked(View view, Object object) {
        if (object instanceof Payment) {
            // Choosing a payment method makes it the default payment method directly.
            updatePaymentMethod(((Payment) object).getId());
        } else if (object instanceof Card) {
            // Choosing a card makes it the default card and, when known, makes the credit-card
            // method the default payment method; the two requests run in parallel with no ordering
            // between them.
            updateDefaultCard(((Card) object).getId());
            if(creditCard != null)
                updatePaymentMethod(creditCard.getId());
        }
    }

    private void updateDefaultCard(int id) {
        HttpRequestUtils.backendUncachedService.setDefaultCard(id,
                LutfiApp.getApplication().getApiToken(), Utils.getLang())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new DisposableObserver<Response<BooleanResponse>>() {
                    @Override
                    public void onNext(Response<BooleanResponse> booleanResponseResponse) {

                        if (isAdded())
                            try {
                                getActivity().runOnUiThread(() -> {
                                    // Success here is read from the body's data flag rather than a
                                    // status field; only then is the list reloaded through
                                    // getUser.
                                    if (booleanResponseResponse.isSuccessful() && booleanResponseResponse.body().isData()) {
                                        getUser();
                                    }
                                });
                            } catch (Exception e) {
                                Utils.log("#PaymentFragment updateDefaultCard: passenger/makeDefault/{id}}" + e.getMessage());
                            }
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCardAdded() {
        // Reloads the whole chain so the new card appears.
        getUser();
    }

    @Override
    public void onCardAdding(String workingKey) {
        // Cards are added through PayActivity only for the country code eg, compared ignoring
        // case; for other countries this callback does nothing.
        if(LutfiApp.getApplication().getCountryAndCity().getCountry().getCode().equalsIgnoreCase("eg")){
            startPayActivityNoToken(false, workingKey);
        }
    }

    @Override
    public void onItemDelete(View view, Object object) {
        if (object instanceof Card) {

            // The dialog emits the user's choice; only true deletes the card, passing its id as a
            // string.
            Utils.CancelDialog(getActivity(), getString(R.string.are_you_sure_you_want_to_delete_card)).
                    subscribeOn(AndroidSchedulers.mainThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            if(aBoolean)
                                deleteCard(String.valueOf(((Card) object).getId()));
                            dispose();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * Request code that onActivityResult matches to recognise the PayActivity result.
     */
    private static final int ACCEPT_PAYMENT_REQUEST = 430;

    private void startPayActivityNoToken(Boolean testMode, String workingKey) {


        Intent intent;

        intent = new Intent(requireContext(), PayActivity.class);

        // passed field config parameters through the intent as extras
        putNormalExtras(intent, workingKey);
        // save_card_default is always on, while testMode sets both show_alerts and show_save_card;
        // the only call here passes false, which turns both off.
        intent.putExtra("save_card_default", true);
        intent.putExtra("show_alerts", testMode);
        intent.putExtra("show_save_card", testMode);

        intent.putExtra("button_color", 0xFF14AEDF);

        startActivityForResult(intent, ACCEPT_PAYMENT_REQUEST);
    }

    private void putNormalExtras(Intent intent, String workingKey) {
        // Name and address fields are sent as fixed literals, as is the postal code. City,
        // country, email and phone come from the saved user, and its city name fills both city and
        // state.
        intent.putExtra("first_name", "NA");
        intent.putExtra("last_name", "NA");
        intent.putExtra("building", "NA");
        intent.putExtra("floor", "NA");
        intent.putExtra("apartment", "NA");

        intent.putExtra("city", LutfiApp.getApplication().getUser_2().getCity().getName());
        intent.putExtra("state", LutfiApp.getApplication().getUser_2().getCity().getName());
        intent.putExtra("country", LutfiApp.getApplication().getUser_2().getCountry().getName());
        intent.putExtra("email", LutfiApp.getApplication().getUser_2().getEmail());
        intent.putExtra("phone_number", LutfiApp.getApplication().getUser_2().getMobile());
        intent.putExtra("postal_code", "3456");

        // The working key from the adapter's onCardAdding event becomes the payment key.
        intent.putExtra("payment_key", workingKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        // extras is null when the activity returned no intent.
        Bundle extras = data != null ? data.getExtras() : null;
        if (requestCode == ACCEPT_PAYMENT_REQUEST) {
            // Each result code picks its message from a different extra; codes outside 1 to 8 show
            // nothing.
            if (resultCode == 1) {
                Utils.displayError("User canceled!!", true);
            } else if (resultCode == 2) {
                Utils.displayError("Missing Argument == " + extras.getString("missing_argument_value"), true);
            } else if (resultCode == 3) {
                Utils.displayError("Reason == " + extras.getString("transaction_error_reason"), true);
            } else if (resultCode == 4) {
                Utils.displayError(extras.getString("data.message"), true);
            } else if (resultCode == 5) {
                Utils.displayError(extras.getString("rawP_pay_response"), true);
            } else if (resultCode == 6) {
                Utils.displayError(extras.getString("data.message"), true);
                // Only this result contacts the backend. The od extra is sent to checkoutInfo,
                // observed on the main thread, and a successful response calls onCardAdded, which
                // reloads the list.
                HttpRequestUtils.backendUncachedService.checkoutInfo(LutfiApp.getApplication().getApiToken()
                        , extras.getString("od")
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<Response<AddCardResponse>>() {
                            @Override
                            public void onNext(Response<AddCardResponse> addCardResponseResponse) {
                                if(addCardResponseResponse.isSuccessful() && addCardResponseResponse.body().getStatus()){
                                    onCardAdded();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else if (resultCode == 7) {
                Utils.displayError("TRANSACTION_SUCCESSFUL - Parsing Issue", true);
            } else if (resultCode == 8) { //Card Tokenized Successfully
                Utils.displayError("Token == " + extras.getString("token"), true);
            }
        }
    }
}
