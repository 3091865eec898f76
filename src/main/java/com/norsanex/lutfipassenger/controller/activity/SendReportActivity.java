/*
 * Lets a passenger file a complaint about one past trip. A title and a message are checked and
 * sent with the trip's id and date to the ticket service; on acceptance the activity ends with
 * RESULT_OK. The trip comes from the starting intent's extras, and the pending request is held in
 * addTicketDisposable. The running activity is kept in the static instance from onCreate until
 * onDestroy.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.SupportTicketResponse;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class SendReportActivity extends AppCompatActivity {
    public static SendReportActivity instance = null;
    private long historyID;
    private String hisotryDate;
    private Button btnSend;
    private EditText etMessage, etTitle;
    private View progressBar;
    private Disposable addTicketDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleManager.setLocale(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_report);
        instance = this;

        // getExtras() must not be null here; a missing trip_history key gives 0 and a missing
        // trip_date gives null.
        historyID = getIntent().getExtras().getLong("trip_history");
        hisotryDate = getIntent().getStringExtra("trip_date");

        btnSend = findViewById(R.id.btnSend);
        etMessage = findViewById(R.id.etMessage);
        etTitle = findViewById(R.id.etTitle);
        progressBar = findViewById(R.id.progressBar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.add_complain));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(a -> finish());
        // throttleFirst passes the first click and drops the rest for the next 300 ms, so a quick
        // double tap sends one ticket.
        RxView.clicks(btnSend).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(a -> send());
    }

    private void done() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void send() {
        Utils.hideVirtualKeyBoard(this);
        // The checks stop at the first empty field, so with both empty only the title shows an
        // error.
        if (etTitle.getText().toString().isEmpty()) {
            etTitle.setError(getString(R.string.required_field));
            return;
        }
        if (etMessage.getText().toString().isEmpty()) {
            etMessage.setError(getString(R.string.required_field));
            return;
        }
        // A new send cancels any request still pending from an earlier one.
        Utils.disposeObserver(addTicketDisposable);
        progressBar.setVisibility(View.VISIBLE);

        // The request carries the stored API token, the trip id and date, both texts as typed and
        // the app language.
        HttpRequestUtils.apiTicketsys.addTripTicket(
                LutfiApp.getApplication().getApiToken(),
                historyID,
                hisotryDate,
                etTitle.getText().toString(),
                etMessage.getText().toString(),
                Utils.getLang())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<SupportTicketResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addTicketDisposable = d;
                    }

                    @Override
                    public void onNext(Response<SupportTicketResponse> response) {
                        try {
                            // Only an HTTP success with status true closes the screen; otherwise
                            // it stays open, and a null body throws and is only logged.
                            if (response.isSuccessful() && response.body().getStatus()) {
                                etMessage.setText("");
                                done();
                            }
                        } catch (Exception e) {
                            Utils.log("#ContactUsFragment send: " + "contactpassenger/add" + e.getMessage());
                        }
                        // The message is cleared only when the ticket is accepted; the title is
                        // kept.
                        progressBar.setVisibility(View.GONE);

                        Utils.disposeObserver(addTicketDisposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides the progress view, and the user can send
                        // again.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Disposing here stops a late answer from touching this activity's views after it is gone.
        Utils.disposeObserver(addTicketDisposable);
    }

    public static SendReportActivity getInstance() {
        return instance;
    }

    public void setInstance(SendReportActivity instance) {
        SendReportActivity.instance = instance;
    }
}
