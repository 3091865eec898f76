/*
 * Shows the user's support messages and support tickets as two tabs of a ViewPager2 that can be
 * refreshed by pulling down. Each refresh fetches the message history first, and every message
 * response then triggers a ticket fetch. The ticket response rebuilds the pager from both lists.
 * Both lists live in the fragment and are merged across refreshes rather than replaced. Network
 * callbacks arrive on RxJava's io scheduler, so list changes and view updates are posted to the UI
 * thread. The static instance and isOpen let other code reach the open screen and push messages in
 * through reciveMessage.
 */
package com.norsanex.lutfipassenger.controller.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.ScreenSlidePagerAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ComplainActivity;
import com.norsanex.lutfipassenger.model.DashboardMessage;
import com.norsanex.lutfipassenger.model.MessageHistoryResponse;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.model.TicketsResponse;
import com.norsanex.lutfipassenger.utils.LutfiApp;
import com.norsanex.lutfipassenger.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class SupportFragment extends BaseFragment {

  /**
   * True between onResume and onPause, and reset to false again in onDestroy; it is shared by
   * every instance because it is static.
   */
  public static boolean isOpen;
  /**
   * Set in onCreate and handed out by getInstance, so it points at the most recently created
   * fragment.
   */
  public static SupportFragment instance;
  /**
   * Rebuilt on every updateAdapter call with exactly two pages: messages at position 0 and reports
   * at position 1.
   */
  private final ArrayList<Fragment> listFragments = new ArrayList<>();
  private ListFragment messageFrag, reportFrag;
  private ViewPager2 viewPager;
  private TabLayout tabLayout;
  private List<String> titles;
  private ScreenSlidePagerAdapter adapter;
  /**
   * Both lists persist across refreshes. An item is added only when contains() finds no equal item
   * already present, so duplicates are decided by the model classes' equals.
   */
  private List<Object> messageList = new ArrayList<>(), reportList = new ArrayList<>();
  /**
   * Page to keep selected when the adapter is rebuilt; the tab mediator also writes to it.
   */
  private int index = 0;
  /**
   * Kept so that a new request cancels the previous one of the same kind, and onDestroy cancels
   * both.
   */
  private Disposable getMessagesDisposable, getTicketsDisposable;
  private SwipeRefreshLayout swipeRefreshLayout;

  public SupportFragment() {
    // Required empty public constructor
  }

  public static SupportFragment newInstance() {
    SupportFragment fragment = new SupportFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
  }

  public static SupportFragment getInstance() {
    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_your_trips, container, false);
    getMainActivity().setTitle(requireContext().getString(R.string.your_trips));
    tabLayout = view.findViewById(R.id.tab_layout);
    // Titles are looked up by tab position, so the array needs at least two entries.
    titles = Arrays.asList(getResources().getStringArray(R.array.support_titles));
    viewPager = view.findViewById(R.id.pager);

    swipeRefreshLayout = view.findViewById(R.id.swipToRefresh);
    // Pulling down restarts the whole message-then-ticket chain.
    swipeRefreshLayout.setOnRefreshListener(this::getMessages);

    return view;
  }

  @Override
  public void onResume() {
    // The 100 ms delay runs on the main looper because onResume is called on the main thread; the
    // isAdded check skips the fetch if the fragment was detached in the meantime.
    new Handler().postDelayed(() -> {
      if (isAdded())
        getMessages();
    }, 100);
    isOpen = true;
    super.onResume();
  }

  @Override
  public void onPause() {
    isOpen = false;
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Cancelling here keeps callbacks from running after the fragment is gone.
    Utils.disposeObserver(getMessagesDisposable);
    Utils.disposeObserver(getTicketsDisposable);
    isOpen = false;
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  private void getMessages() {
    // Drops any request still in flight, because resume, pull-to-refresh and error retries can all
    // call this.
    Utils.disposeObserver(getMessagesDisposable);
    requireActivity().runOnUiThread(() -> {
      if (!swipeRefreshLayout.isRefreshing())
        swipeRefreshLayout.setRefreshing(true);
    });
    // Both subscribe and observe use the io scheduler, so none of the callbacks below run on the
    // main thread.
    HttpRequestUtils.backendCachedService.getMessageHistory(LutfiApp.getApplication().getApiToken(), Utils.getLang())
        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Response<MessageHistoryResponse>>() {

          @Override
          public void onSubscribe(Disposable d) {
            getMessagesDisposable = d;
          }

          @Override
          public void onNext(Response<MessageHistoryResponse> o) {
            if (isAdded()) {
              try {
                requireActivity().runOnUiThread(() -> {
                  // Messages merge only when the HTTP call succeeded, the body status is true and
                  // the list is non-null. Known messages stay, new ones are appended, and the
                  // whole list is then sorted.
                  if (o.isSuccessful() && o.body().getStatus() && o.body().getMessages() != null) {
                    for (DashboardMessage m : o.body().getMessages()) {
                      if (!messageList.contains(m))
                        messageList.add(m);
                    }
                    Utils.sortList(messageList);
                  }
                });
              } catch (Exception e) {
                // requireActivity throws IllegalStateException if the fragment detaches between
                // the isAdded check and this call.
                Utils.log("#TripFragment getHistory: passenger/tripHistory  " + e.getMessage());
              }
            }

            // Tickets are requested after every message response, even a failed one or one
            // received while detached.
            getReports();
          }

          @Override
          public void onError(Throwable e) {
            try {
              // Retries after one second for as long as the fragment is attached. Tickets are not
              // requested on this path, so they wait until a message response arrives.
              new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isAdded())
                  getMessages();
              }, 1000);
            } catch (Exception ex) {
              e.printStackTrace();
            }
          }

          @Override
          public void onComplete() {
            Utils.disposeObserver(getMessagesDisposable);
          }
        });
  }

  public void getReports() {
    Utils.disposeObserver(getTicketsDisposable);
    // Same threading as the message request: callbacks arrive on io and UI work is posted back.
    HttpRequestUtils.apiTicketsys.getTickets(LutfiApp.getApplication().getApiToken(), Utils.getLang()).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io()).subscribe(new Observer<Response<TicketsResponse>>() {

          @Override
          public void onSubscribe(Disposable d) {
            getTicketsDisposable = d;
          }

          @Override
          public void onNext(Response<TicketsResponse> o) {
            if (isAdded()) {
              try {
                requireActivity().runOnUiThread(() -> {
                  // New tickets are appended. A known ticket is replaced in place only when its
                  // status or reply count changed. For example, a stored ticket with 2 replies is
                  // swapped for the server's copy with 3 at the same index.
                  if (o.isSuccessful() && o.body().getStatus() && o.body().getTickets() != null) {
                    for (SupportTicket m : o.body().getTickets()) {
                      if (!reportList.contains(m)) {
                        reportList.add(m);
                      } else {
                        if (reportList.contains(m) && (m.getStatus_int() != ((SupportTicket) reportList.get(reportList.indexOf(m))).getStatus_int()
                            || m.getReplies().size() != ((SupportTicket) reportList.get(reportList.indexOf(m))).getReplies().size()))
                          reportList.set(reportList.indexOf(m), m);
                      }
                    }

                    // A non-empty ticketID is parsed as an integer and matched with a probe ticket
                    // that carries only that id. The ticket is therefore found only if
                    // SupportTicket equality accepts the id-only probe.
                    if (!ticketID.isEmpty()) {
                      SupportTicket supportTicket = new SupportTicket();
                      supportTicket.setId(Integer.parseInt(ticketID));
                      if (reportList.contains(supportTicket)) {
                        SupportTicket n = (SupportTicket) reportList.get(reportList.indexOf(supportTicket));
                        startActivity(new Intent(getActivity(), ComplainActivity.class).putExtra("ticket", n));
                        // Clearing the id and the intent extras "type" and "data" makes the ticket
                        // open once, not on every later refresh.
                        ticketID = "";
                        requireActivity().getIntent().removeExtra("type");
                        requireActivity().getIntent().removeExtra("data");
                      }
                    }

                    Utils.sortList(reportList);

                    updateAdapter();
                  }
                  // The spinner is stopped after any ticket response that arrives while attached,
                  // even an unsuccessful one.
                  swipeRefreshLayout.setRefreshing(false);
                });
              } catch (Exception e) {
                Utils.log("#TripFragment getHistory: passenger/tripHistory  " + e.getMessage());
              }
            }

            // Disposed after the first emission, so onComplete has nothing left to do.
            Utils.disposeObserver(getTicketsDisposable);
          }

          @Override
          public void onError(Throwable e) {
            try {
              // Retries only the ticket request after one second while attached; the message list
              // is left as it was.
              new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isAdded())
                  getReports();
              }, 1000);
            } catch (Exception ex) {
              e.printStackTrace();
            }
          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Creates fresh list pages from the current lists and a new adapter, restores the previous page
   * without animation, and reattaches the tab titles. Any exception is only logged.
   */
  private void updateAdapter() {
    try {
      listFragments.clear();
      messageFrag = ListFragment.newInstance(messageList, getString(R.string.no_messages));
      reportFrag = ListFragment.newInstance(reportList, getString(R.string.no_reports));

      listFragments.add(messageFrag);
      listFragments.add(reportFrag);
      adapter = new ScreenSlidePagerAdapter(requireActivity(), listFragments);
      // Read before setAdapter so the same tab stays selected. For example, if the reports tab (1)
      // was showing, 1 is restored after the rebuild.
      index = viewPager.getCurrentItem();
      // Turning off state saving stops ViewPager2 from restoring old saved state onto the rebuilt
      // adapter.
      viewPager.setSaveEnabled(false);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(index, false);
      new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
        index = position;
        tab.setText(titles.get(position));
      }).attach();
    } catch (Exception e) {
      Utils.logToMe(e);
    }
  }

  /**
   * Entry point for a message pushed in from outside. It is stored if new and sorted. The visible
   * page updates only once messageFrag exists, so before the first ticket response the message
   * appears with the next pager rebuild.
   */
  public void reciveMessage(DashboardMessage dashboardMessage) {
    if (isAdded()) {
      if (!messageList.contains(dashboardMessage))
        messageList.add(dashboardMessage);
      Utils.sortList(messageList);
      requireActivity().runOnUiThread(() -> {
        if (messageFrag != null)
          messageFrag.updateList(messageList);
      });
    }
  }
}
