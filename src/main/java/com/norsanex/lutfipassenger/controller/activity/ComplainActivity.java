/*
 * Shows one support ticket as a conversation and lets the passenger post replies while the ticket
 * is open. onCreate reads the ticket from the intent and fills replayList with its replies, plus a
 * first entry that holds the description, for the adapter to render. send posts a reply through
 * the ticket API and merges in the replies the server returns, while receiveTicket merges replies
 * that other code pushes in through the static instance. Each path appends only entries not
 * already in replayList by equals, then calls updateAdapter.
 */
package com.norsanex.lutfipassenger.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.GeneralAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.model.SupportTicketResponse;
import com.norsanex.lutfipassenger.utils.LocaleManager;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class ComplainActivity extends AppCompatActivity {

    private View lay_message;
    /**
     * The adapter is built over this exact list instance, so every change must mutate it in place
     * and then call updateAdapter rather than replacing the list.
     */
    private List<Object> replayList = new ArrayList<>();
    private ImageButton btnSend;
    private EditText etMessage;

    private SupportTicket ticket;
    private TextView tvComplainDate, tvComplainTitle;
    private View progressBar;
    private GeneralAdapter generalAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rcView;
    /**
     * Holds the pending reply request so that a new send, or onDestroy, can cancel it.
     */
    private Disposable addReplayDisposabe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleManager.setLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        // Static handle so other code can push incoming replies through getInstance(); onDestroy
        // clears it if it still points to this screen.
        instance = this;
        // The ticket must arrive as a Serializable extra under "ticket"; if it is absent, the next
        // line throws.
        ticket = (SupportTicket) getIntent().getSerializableExtra("ticket");
        replayList.addAll(ticket.getReplies());
        btnSend = findViewById(R.id.btnSend);
        etMessage = findViewById(R.id.etMessage);
        progressBar = findViewById(R.id.progressBar);
        tvComplainDate = findViewById(R.id.tvComplainDate);
        tvComplainTitle = findViewById(R.id.tvComplainTitle);
        lay_message = findViewById(R.id.lay_message);
        // The input row is shown only when status_int is 0, so any other status makes the
        // conversation read-only.
        lay_message.setVisibility(ticket.getStatus_int() == 0 ? View.VISIBLE : View.GONE);
        rcView = findViewById(R.id.rc_view);
        linearLayoutManager = new LinearLayoutManager(this);
        rcView.setLayoutManager(linearLayoutManager);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.ticket_support));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(__ -> finish());

        tvComplainTitle.setText(ticket.getTitle());
        tvComplainDate.setText(Utils.getTimeAgo(ticket.getCreated_at(), this, TimeZone.getDefault()));
        // throttleFirst ignores taps within 300 ms after an accepted one, so a quick double tap
        // starts one request.
        RxView.clicks(btnSend).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(send -> send());

        // The ticket's own description is shown as the first entry of the conversation
        SupportTicket.Replay replay = new SupportTicket.Replay(1010L,
                1223L,
                "",ticket.getDescription(), ticket.getCreated_at(), 0);

        // The description entry goes in at index 0, and only if no equal entry came with the
        // ticket's replies.
        if (!replayList.contains(replay))
            replayList.add(0, replay);

        updateAdapter();
    }

    private void send() {
        // Only a truly empty field is rejected; text made only of spaces is not empty and is sent.
        if(etMessage.getText().toString().isEmpty()){
            etMessage.setError(getString(R.string.required_field));
            return;
        }

        Utils.hideVirtualKeyBoard(this);

        // Cancels any earlier request still running, so addReplayDisposabe tracks at most one
        // request.
        disposeAddTicket();
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestUtils.apiTicketsys.addTicketReplay(LutfiApp.getApplication().getApiToken(), ticket.getId(), etMessage.getText().toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<SupportTicketResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addReplayDisposabe = d;
                    }

                    @Override
                    public void onNext(Response<SupportTicketResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        // On a non-2xx response or a false status, the typed text stays in the
                        // field for a retry; the progress bar is hidden either way.
                        if (response.isSuccessful() && response.body().getStatus()) {
                            etMessage.setText("");
                            // The returned ticket replaces the field, so isSameTicket now compares
                            // against its id; replies are appended in server order.
                            ticket = response.body().getSupportTicket();
                            for (SupportTicket.Replay replay : ticket.getReplies())
                                if (!replayList.contains(replay))
                                    replayList.add(replay);

                            updateAdapter();
                        }
                        disposeAddTicket();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        // The typed text is kept here as well, and the exception text is shown to
                        // the user.
                        Toast.makeText(ComplainActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void disposeAddTicket() {
        if (addReplayDisposabe != null && !addReplayDisposabe.isDisposed())
            addReplayDisposabe.dispose();
    }

    private void updateAdapter() {
        if (generalAdapter == null) {
            generalAdapter = new GeneralAdapter(this, replayList);
            rcView.setAdapter(generalAdapter);
        } else {
            generalAdapter.notifyDataSetChanged();
        }

        // Scrolls toward the end of the list so the newest entry comes into view.
        rcView.smoothScrollToPosition(replayList.size());
    }

    public static ComplainActivity instance;

    public static ComplainActivity getInstance() {
        return instance;
    }

    public void receiveTicket(SupportTicket.Replay replay) {
        // Callers may run on any thread, so the list change and the adapter notify are posted to
        // the main thread, where the adapter reads replayList.
        this.runOnUiThread(() -> {
            if (!replayList.contains(replay))
                replayList.add(replay);
            updateAdapter();
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points to this activity, so a newer screen that has
        // already set instance keeps it.
        if (instance == this)
            instance = null;
        disposeAddTicket();
        super.onDestroy();
    }

    /**
     * Lets holders of getInstance check which ticket is shown before calling receiveTicket;
     * returns false when no ticket is set.
     */
    public boolean isSameTicket(long ticketId) {
        return ticket != null && ticketId == ticket.getId();
    }
}
