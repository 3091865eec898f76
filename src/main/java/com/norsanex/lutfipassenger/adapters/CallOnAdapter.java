/*
 * Shows a list of call-on phone numbers, one swipeable row each with a country and phone picker, a
 * default button and a delete button, and keeps the list in step with the backend. A row with a
 * negative passenger_id is an unsaved entry: its swipe is locked, its phone stays editable, and
 * once the typed number reaches the selected country's maximum length and is valid,
 * addCallOnNumber is sent and the row is replaced by the returned item. The default button calls
 * actCallOnNumber and makes that row the only active one; the delete button calls delCallOnNumber
 * and removes the row. Every request shows the shared progress view and keeps its own disposable
 * per kind of request. After each successful change the listener receives the whole list, and
 * saveStates and restoreStates carry the swipe open states through a Bundle.
 */
package com.norsanex.lutfipassenger.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.CallOnNumber;
import com.norsanex.lutfipassenger.model.CallOnNumberResponse;
import com.norsanex.lutfipassenger.model.StringResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.norsanex.lutfipassenger.utils.countryCity.CountryPicker;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CallOnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the open or closed state of each row, keyed by the string form of the item's hashCode.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    private Context context;
    private List<CallOnNumber> items;
    /**
     * One progress view is shared by all three kinds of request; it is shown when a request starts
     * and hidden on onNext, onError or onComplete.
     */
    private View progressBar;
    /**
     * One disposable is kept per kind of request, and it is passed to Utils.disposeObserver before
     * a new request of the same kind starts.
     */
    private Disposable delCallOnNumberDisposable;
    private Disposable addCallOnNumberDisposable;
    private Disposable actCallOnNumberDisposable;
    /**
     * Used only for the add request, whose body arrives as a raw ResponseBody and is parsed by
     * hand.
     */
    Gson gson = new Gson();
    private ItemClickListener mClickListener;

    public CallOnAdapter(Context context, View progressBar, List<CallOnNumber> items, ItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.progressBar = progressBar;
        mClickListener = itemClickListener;

    }
    /**
     * Only the list reference is swapped here; nothing is notified, so the caller must refresh the
     * adapter itself.
     */
    public void setItems(List<CallOnNumber> items){
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, the same value used as the swipe-state key.
        return items.get(position).hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         return new CallOnHolder(LayoutInflater.from(context).inflate(R.layout.item_callon_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, final int position) {
        CallOnHolder holder = (CallOnHolder) holders;
        // Keying the state by the item rather than the position lets a recycled view take on the
        // swipe state of the item it now shows.
        viewBinderHelper.bind(holder.swipeRevealLayout, String.valueOf(items.get(position).hashCode()));
        viewBinderHelper.setOpenOnlyOne(true);
        // Rows with a negative passenger_id cannot be swiped; all other rows can.
        if (items.get(position).getPassenger_id()<0)
            viewBinderHelper.lockSwipe(String.valueOf(items.get(position).hashCode()));
        else
            viewBinderHelper.unlockSwipe(String.valueOf(items.get(position).hashCode()));
        // The watcher from the row's previous bind is removed first, so filling in this item's
        // phone below does not trigger the old watcher or start an add request.
        if (holder.phoneWatcher != null)
            holder.phoneView.etPhone.removeTextChangedListener(holder.phoneWatcher);
        // Editing is re-enabled on every bind because a recycled holder may have been made
        // read-only for an earlier, saved item.
        holder.phoneView.setCcpClicable(true);
        holder.phoneView.setClickable(true);
        holder.phoneView.etPhone.setEnabled(true);
        holder.phoneView.setPhoneAndCountryById(items.get(position));
        // Saved rows, with passenger_id 0 or more, become read-only only when their phone is
        // valid; saved rows with an invalid phone stay editable.
        if (items.get(position).getPassenger_id()>=0)
            if (holder.phoneView.isValidPhone()){
                holder.phoneView.setClickable(false);
                holder.phoneView.etPhone.setEnabled(false);
                holder.phoneView.setCcpClicable(false);
            }
        // Only active == 1 shows ic_true; any other value shows ic_false.
        if (items.get(position).getActive() == 1)
            holder.btnDefault.setImageResource(R.drawable.ic_true);
        else
            holder.btnDefault.setImageResource(R.drawable.ic_false);
        // The position is read when the click happens, not at bind time, so it reflects any moves
        // since then; NO_POSITION ends the handler without a request.
        RxView.clicks(holder.btnDefault).subscribe(o -> {
            final int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;
            Utils.disposeObserver(actCallOnNumberDisposable);
            progressBar.setVisibility(View.VISIBLE);
            // Sends the API token and the clicked item's id.
            HttpRequestUtils.backendUncachedService
                    .actCallOnNumber(LutfiApp.getApplication().getApiToken(), items.get(pos).getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<StringResponse>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    actCallOnNumberDisposable = d;
                }

                @Override
                public void onNext(Response<StringResponse> logsResponseResponse) {
                    progressBar.setVisibility(View.GONE);
                    if (logsResponseResponse.isSuccessful()) {
                        // A change is applied only when the HTTP call succeeds and the body's
                        // status is true; every item is set to 0 and then the clicked one to 1, so
                        // exactly one item is active.
                        if (logsResponseResponse.body().isStatus()) {
                            for (CallOnNumber number:items){
                                number.setActive(0);
                            }
                            items.get(pos).setActive(1);
                            // The whole list is refreshed because the icon of every row may have
                            // changed.
                            notifyDataSetChanged();
                            if (mClickListener != null)
                                mClickListener.iniItemsUpdated(items);
                            Utils.disposeObserver(actCallOnNumberDisposable);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure only the progress view is hidden; the list and the icons stay as
                    // they were.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {
                    progressBar.setVisibility(View.GONE);

                }
            });

        });

        // Same position check as the default button; the item at that position is the one deleted
        // on the server.
        RxView.clicks(holder.btnDelete).subscribe(o -> {
            final int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;
            progressBar.setVisibility(View.VISIBLE);
            Utils.disposeObserver(delCallOnNumberDisposable);
            HttpRequestUtils.backendUncachedService
                    .delCallOnNumber(LutfiApp.getApplication().getApiToken(), items.get(pos).getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<StringResponse>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    delCallOnNumberDisposable = d;
                }

                @Override
                public void onNext(Response<StringResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // Removing at the captured position and calling notifyItemRemoved
                            // shifts the later rows up by one.
                            items.remove(pos);
                            notifyItemRemoved(pos);
                            if (mClickListener != null)
                                mClickListener.iniItemsUpdated(items);

                        }
                        // The disposable is released after any successful HTTP response, whatever
                        // the body's status.
                        Utils.disposeObserver(delCallOnNumberDisposable);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onComplete() {
                    progressBar.setVisibility(View.GONE);

                }
            });
        });
        // A new watcher is made on every bind and kept in the holder, so the next bind of this
        // view can remove it.
        holder.phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A leading zero is stripped; setText inside afterTextChanged runs the watcher
                    // again on the new text, for example "0555" becomes "555" and is checked once
                    // more.
                    if (holder.phoneView.etPhone.getText().toString().length() > 0)
                        if (holder.phoneView.etPhone.getText().toString().startsWith("0"))
                            holder.phoneView.etPhone.setText(holder.phoneView.etPhone.getText().toString().replaceFirst("0", ""));
                    final int pos = holder.getAdapterPosition();
                    // The add request fires only for an unsaved row whose text length equals the
                    // selected country's maximum length and whose phone is valid; with a maximum
                    // of 9, typing the ninth digit triggers it.
                    if (pos != RecyclerView.NO_POSITION && holder.phoneView.getSelectedCountry().getMaxLenth() == s.length() && holder.phoneView.isValidPhone() && items.get(pos).getPassenger_id() < 0) {
                         // Focus is cleared so the keyboard input stops while the number is being
                         // saved.
                         holder.phoneView.etPhone.clearFocus();
                        progressBar.setVisibility(View.VISIBLE);
                        Utils.disposeObserver(addCallOnNumberDisposable);
                        // Sends the API token, the entered phone and the selected country code.
                        HttpRequestUtils.backendUncachedService
                                .addCallOnNumber(LutfiApp.getApplication().getApiToken(), holder.phoneView.getPhone(), holder.phoneView.getSelectedCountryCode())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addCallOnNumberDisposable = d;
                            }

                            @Override
                            public void onNext(Response<ResponseBody> response) {
                                progressBar.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    try {
                                        // string() can throw IOException, which is caught below so
                                        // the progress view still ends up hidden.
                                        CallOnNumberResponse numberResponse = gson.fromJson(response.body().string(), CallOnNumberResponse.class);

                                        if (numberResponse.isStatus()) {
                                            // The unsaved item is replaced in place by the
                                            // server's item, and rebinding that row applies the
                                            // saved-row rules above to the returned data.
                                            items.set(pos, numberResponse.getData());
                                            CallOnAdapter.this.notifyItemChanged(pos);
                                            if (mClickListener != null)
                                                mClickListener.iniItemsUpdated(items);

                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Utils.disposeObserver(addCallOnNumberDisposable);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressBar.setVisibility(View.GONE);

                            }

                            @Override
                            public void onComplete() {
                                progressBar.setVisibility(View.GONE);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        };
        holder.phoneView.etPhone.addTextChangedListener(holder.phoneWatcher);

    }



    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return items.size();
    }


    /**
     * Must be called from the host's state saving so that open rows are still open after the
     * screen is recreated.
     */
    public void saveStates(Bundle outState) {
        viewBinderHelper.saveStates(outState);
    }

    /**
     * Expects the Bundle written by saveStates.
     */
    public void restoreStates(Bundle inState) {
        viewBinderHelper.restoreStates(inState);
    }

    /**
     * Receives the full current list after each successful add, delete or default change.
     */
    public interface ItemClickListener {
        void iniItemsUpdated(List<CallOnNumber> callOnNumbers);
    }

    class CallOnHolder extends RecyclerView.ViewHolder {
        public SwipeRevealLayout swipeRevealLayout;
        public ImageButton btnDefault, btnDelete;
        private CountryPicker phoneView;
        /**
         * Stays null until the first bind sets it, which is why onBindViewHolder checks for null
         * before removing it.
         */
        private TextWatcher phoneWatcher;

        public CallOnHolder(View itemView) {
            super(itemView);
            btnDefault = itemView.findViewById(R.id.btnDefault);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            swipeRevealLayout = itemView.findViewById(R.id.swipeRevealLayout);
            phoneView = itemView.findViewById(R.id.phoneView);
        }
    }

}
