/*
 * FAQ screen that loads help questions for the current language into a vertical RecyclerView, with
 * a "no items" layout when the list is empty. The inflated view is cached in a field and returned
 * again on later onCreateView calls, so the fetch runs only on first creation. getFaqs subscribes
 * and observes on io threads after a 200 ms delay, then posts results to the UI thread, and errors
 * call getFaqs again. The subscription is disposed in onDestroy.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.GeneralAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.model.faq.Faq;
import com.norsanex.lutfipassenger.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class HelpFragment extends BaseFragment {

    private View view;
    private RecyclerView rcHelp;
    private TextView tvNoItem;
    private View layNoItem;
    private GeneralAdapter generalAdapter;
    private List<Object> questions = new ArrayList<>();
    private Disposable disposeHelp;
    private View progressBar;

    public HelpFragment() {
    }

    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the view is recreated, the cached view is detached from its old parent and returned
        // as is, which skips re-inflation and refetching.
        if (view != null) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.fragment_help, container, false);
        rcHelp = view.findViewById(R.id.recycler_faq);
        tvNoItem = view.findViewById(R.id.tv_no_item);
        tvNoItem.setText(getString(R.string.no_help_items));
        layNoItem = view.findViewById(R.id.lay_no_items);
        progressBar = view.findViewById(R.id.progressBar);
        rcHelp.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        getFaqs();
        return view;
    }

    private void getFaqs() {
        Utils.disposeObserver(disposeHelp);
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestUtils.backendCachedService.GET_FAQS(Utils.getLang())
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).delay(200, TimeUnit.MILLISECONDS).
                subscribe(new Observer<Response<Faq>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposeHelp = disposable;
                    }

                    @Override
                    public void onNext(Response<Faq> faqResponse) {
                        // If the fragment is detached when the response arrives, the result is
                        // dropped, but the subscription is still disposed below.
                        if (isAdded()) {
                            try {
                                getActivity().runOnUiThread(() -> {
                                    if (faqResponse.isSuccessful() && faqResponse.body().isStatus()) {
                                        questions.clear();
                                        questions.addAll(faqResponse.body().getData());
                                        updateAdapter();
                                    }
                                    // The progress bar is hidden whether or not the response
                                    // succeeded.
                                    progressBar.setVisibility(View.GONE);
                                });
                            } catch (Exception e) {
                                Utils.log("#HelpFragment getFaqs: faq/passenger " + e.getMessage());
                            }
                        }
                        Utils.disposeObserver(disposeHelp);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Retries only while attached, and switches to the UI thread because
                        // getFaqs touches progressBar.
                        if (isAdded()) getActivity().runOnUiThread(() -> getFaqs());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateAdapter() {
        // A new adapter is built over the questions list on every load.
        generalAdapter = new GeneralAdapter(getActivity(), questions);
        rcHelp.setAdapter(generalAdapter);
        // An empty list shows lay_no_items, whose text was set in onCreateView.
        if (questions.size() == 0)
            layNoItem.setVisibility(View.VISIBLE);
        else
            layNoItem.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Disposed in onDestroy rather than onDestroyView, matching the view that is kept across
        // view recreation.
        Utils.disposeObserver(disposeHelp);
        super.onDestroy();
    }
}
