/*
 * Contact form screen that submits a support ticket. onCreateView reads the API token, wires
 * throttled send and call buttons, and starts loading contact types. getContactTypes fills two
 * parallel lists: contactTypes holds the objects and contactTypesSt holds the names shown in the
 * spinner, so spinner position i maps to contactTypes.get(i). send validates its input, posts the
 * ticket with the selected type's id and leaves the screen on success. Each request keeps its
 * Disposable in a field, and both are disposed in onDestroyView.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.ContactType;
import com.norsanex.lutfipassenger.model.ContactTypeResponse;
import com.norsanex.lutfipassenger.model.SupportTicketResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Ui.UiUtil;
import com.norsanex.lutfipassenger.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class ContactUsFragment extends BaseFragment {
    private View view;
    private TextInputEditText etTitle, etMessage;
    private Button btnSend, btnCallus;
    private Disposable addTicketDisposable, contactTypeDisposable;
    private Spinner spType;
    private View progressBar;
    /**
     * Kept index-aligned with contactTypes; both lists are cleared and refilled together in
     * getContactTypes.
     */
    private List<String> contactTypesSt = new ArrayList<>();
    private List<ContactType> contactTypes = new ArrayList<>();
    private String auth;
    /**
     * The fields that UiUtil.Validate checks in send.
     */
    private View views[];

    public ContactUsFragment() {
        // Required empty public constructor
    }


    public static ContactUsFragment newInstance() {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // The token is read once when the view is created, and both requests reuse it.
        auth = LutfiApp.getApplication().getApiToken();
        spType = view.findViewById(R.id.spType);
        etTitle = view.findViewById(R.id.etTitle);
        etMessage = view.findViewById(R.id.etMessage);
        btnSend = view.findViewById(R.id.btnSend);
        btnCallus = view.findViewById(R.id.btnCall);
        progressBar = view.findViewById(R.id.progressBar);

        // throttleFirst drops any further clicks within 500 ms of the first, so a double tap sends
        // one ticket or opens one dialer.
        RxView.clicks(btnSend).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> send());
        RxView.clicks(btnCallus).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(unit -> call());
        views = new View[]{etTitle, etMessage};

        // The adapter is set on the empty list first, so the spinner already has an adapter before
        // contact types arrive.
        updateSpinner();
        getContactTypes();
        return view;
    }

    private void updateSpinner() {
        // Each call wraps the current contents of contactTypesSt in a new adapter, which refreshes
        // the spinner.
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.item_spinner, contactTypesSt);
        spType.setAdapter(itemsAdapter);
    }

    @Override
    public void onDestroyView() {
        if (addTicketDisposable != null && !addTicketDisposable.isDisposed())
            addTicketDisposable.dispose();
        if (contactTypeDisposable != null && !contactTypeDisposable.isDisposed())
            contactTypeDisposable.dispose();
        super.onDestroyView();
    }

    private void disposeAddTicket() {
        if (addTicketDisposable != null && !addTicketDisposable.isDisposed())
            addTicketDisposable.dispose();
    }

    private void send() {
        Utils.hideVirtualKeyBoard(getActivity());
        // Sending is blocked until contact types have loaded, because the selected spinner
        // position must index contactTypes.
        if (contactTypes.size() == 0) {
            Utils.showToast(getActivity(), getString(R.string.you_should_select_message_type));
            return;
        }

        if (!UiUtil.Validate(getActivity(), views)) {
            return;
        }

        // The message needs at least 10 characters; for example, a 9-character message shows the
        // error and stops here.
        if (etMessage.getText().toString().length() < 10) {
            etMessage.setError(getString(R.string.required_field_10_lenth));
            return;
        }

        // Cancels any ticket request still in flight before a new one starts.
        disposeAddTicket();
        progressBar.setVisibility(View.VISIBLE);
        Utils.disposeObserver(addTicketDisposable);
        // The type id is taken by spinner position from the index-aligned contactTypes list.
        HttpRequestUtils.apiTicketsys.addContactSupportTicket(auth,
                contactTypes.get(spType.getSelectedItemPosition()).getId(),
                etTitle.getText().toString(),
                etMessage.getText().toString(),
                Utils.getLang())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<SupportTicketResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addTicketDisposable = disposable;
                    }

                    @Override
                    public void onNext(Response<SupportTicketResponse> supportTicketResponse) {
                        try {
                            // body() is read only after isSuccessful passes; any exception raised
                            // while reading the response is caught and logged below.
                            if (supportTicketResponse.isSuccessful() && supportTicketResponse.body().getStatus()) {
                                etTitle.setText("");
                                etMessage.setText("");
                                Utils.displayError(getString(R.string.message_sent_successfully), true);
                                getMainActivity().onBackPressed();
                            }
                        } catch (Exception e) {
                            Utils.log("#ContactUsFragment send: contactpassenger/add" + e.getMessage());
                        }
                        // These steps run after both accepted and rejected responses, so the form
                        // is cleared and the progress bar hidden in either case.
                        etTitle.setText("");
                        etMessage.setText("");
                        updateSpinner();
                        progressBar.setVisibility(View.GONE);
                        Utils.disposeObserver(addTicketDisposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a transport error only the progress bar is hidden, so the typed title
                        // and message stay for another attempt.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getContactTypes() {
        Utils.disposeObserver(contactTypeDisposable);
        HttpRequestUtils.backendCachedService.getContacttypes(auth, Utils.getLang())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<ContactTypeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        contactTypeDisposable = disposable;
                    }

                    @Override
                    public void onNext(Response<ContactTypeResponse> contactTypeResponse) {
                        try {
                            if (contactTypeResponse.isSuccessful() && contactTypeResponse.body().getStatus()) {
                                contactTypes.clear();
                                contactTypes.addAll(contactTypeResponse.body().getContactTypes());
                                contactTypesSt.clear();
                                for (ContactType contactType : contactTypes) {
                                    contactTypesSt.add(contactType.getName());
                                }
                                updateSpinner();
                            }
                        } catch (Exception e) {
                            Utils.log("#ContactUsFragment getContactTypes: contacttypes" + e.getMessage());
                        }
                        Utils.disposeObserver(contactTypeDisposable);
                    }


                    @Override
                    public void onError(Throwable t) {
                        // An error restarts the request at once; each new subscription replaces
                        // contactTypeDisposable in onSubscribe, so onDestroyView disposes the
                        // latest one.
                        getContactTypes();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Opens the dialer prefilled with the call-centre number from the stored user's country;
        // ACTION_DIAL does not place the call itself.
        intent.setData(Uri.parse("tel:" + LutfiApp.getApplication().getUser_2().getCountry().getCall_center()));
        startActivity(intent);
    }
}
