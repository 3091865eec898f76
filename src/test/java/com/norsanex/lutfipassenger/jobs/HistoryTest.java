package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.adapters.PreviousTripsAdapter;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.HistoryActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.activity.SendReportActivity;
import com.norsanex.lutfipassenger.controller.fragments.NextTripsHistory;
import com.norsanex.lutfipassenger.controller.fragments.PreviousTripsHistory;
import com.norsanex.lutfipassenger.model.NewTripsHistoryResponse;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.model.TripDetails;
import com.norsanex.lutfipassenger.model.trip.TripRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The passenger's previous and scheduled trips, a trip's details and reporting a trip. */
public class HistoryTest extends AppTest {
    /**
     * LAT and LNG are the device position and the pickup; LAT_TO and LNG_TO are the drop-off used
     * in every trip request.
     */
    private static final double LAT = 30.0444, LNG = 31.2357, LAT_TO = 30.0626, LNG_TO = 31.2497;

    /** MainActivity of the signed-in passenger, whose phone is in Cairo. */
    static MainActivity openMain() {
        // Permissions are granted before the activity is built, so its setup finds location
        // allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deviceAt(LAT, LNG);
        return main;
    }

    /** The drawer item, as a tap on it. */
    static void drawer(MainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's selection as a tap would, with no flags.
        nav.getMenu().performIdentifierAction(item, 0);
    }

    /** Runs the main looper with its clock moving, so layout passes and delayed posts happen. */
    static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps closer together than the app's click throttles (real time) would be dropped. */
    static void sleepPastThrottle() {
        try {
            // Real time must pass because the throttles use the wall clock, not the looper's, and
            // 600 ms clears a 500 ms window.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * The tree is walked depth first, collecting only TextViews that are shown. Buttons are
     * TextViews, so their labels count too.
     */
    static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) all.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    static boolean shows(Activity activity, String text) {
        // The looper is first run 20 ms so pending layout and posts have applied before the texts
        // are read.
        settle(20);
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The app tells the user on the top activity's snackbar or, with none on top, in a toast. */
    static boolean told(Activity activity, String text) {
        // A snackbar's text is in the activity's view tree; a toast is not, so the latest toast is
        // checked apart.
        return shows(activity, text) || text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Type 0 asks for a ride now with later set to 0. Type 1 schedules it, with later in epoch
     * seconds.
     */
    private static TripRequest request(int type, long later) {
        return new TripRequest(type, "en", 2, LAT, LNG, LAT_TO, LNG_TO, new TripRequest.Address("Tahrir", "", ""),
                new TripRequest.Address("Zamalek", "", ""), later, 1, 1, 1);
    }

    /** A trip of the signed-in passenger that a driver rides to the end and the passenger rates. */
    private static long finishedTrip() {
        HttpRequestUtils.backendUncachedService.createTrip(app().getApiToken(), request(0, 0L)).blockingFirst();
        // The trip's id is taken from the backend after the create, then the driver-side steps run
        // in order: accept, arrive, start, finish.
        long id = backend.lastTripId();
        backend.acceptTrip(id);
        backend.arrive(id);
        backend.startTrip(id);
        backend.finishTrip(id);
        // The passenger's rating of 5 closes the trip, so it counts as finished.
        HttpRequestUtils.backendUncachedService.rateTrip(app().getApiToken(), 0, id, 5, "", "en").blockingFirst();
        return id;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The wait is for a resumed instance of the type. The cast holds because only instances of
        // type pass the filter.
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isResumed()));
        return (T) main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static RecyclerView list(Fragment page, int rows) {
        RecyclerView list = page.requireView().findViewById(R.id.rc_view);
        // Each poll runs the looper so layout can add children. The wait ends only with exactly
        // rows items and at least one laid-out row.
        waitUntil(() -> {
            settle(20);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0;
        });
        return list;
    }

    @Test
    public void yourTripsListsFinishedTripsAndOpensTheDetails() throws Exception {
        signInNewUser("Mona");
        long id = finishedTrip();
        TripDetails.Data trip = HttpRequestUtils.backendUncachedService.getTripDetails(app().getApiToken(), id).blockingFirst().body().getData();
        MainActivity main = openMain();
        drawer(main, R.id.navYourTrips);
        RecyclerView list = list(page(main, PreviousTripsHistory.class), 1);
        View row = list.getChildAt(0);
        assertEquals("Cash", ((TextView) row.findViewById(R.id.tv_paid_type)).getText().toString());
        // The cost reads as the total followed by " EGP", for example "25 EGP" for a total of 25.
        assertEquals(trip.getTotal() + " EGP", ((TextView) row.findViewById(R.id.tv_cost)).getText().toString());

        row.performClick();
        HistoryActivity details = nextActivity(HistoryActivity.class);
        waitUntil(() -> shows(details, trip.getDriver().getName()));
        assertTrue(shows(details, trip.getCarModel().getBrand().getName() + " " + trip.getCarModel().getName()));
        assertTrue(shows(details, trip.getTotal() + " EGP"));
        details.findViewById(R.id.btnRideFare).performClick();
        settle(500);
        List<String> fare = texts(details.findViewById(R.id.rcTripFare));
        // Opening the ride-fare section fills the fare list, whose texts include the base fare and
        // total labels and the total's value.
        assertTrue(fare.toString(), fare.containsAll(List.of("Base fare", "Total", String.valueOf(trip.getTotal()))));
    }

    @Test
    public void pagingShowsTheLastTripsAndEachRowOpensItsOwn() {
        signInNewUser("Mona");
        List<Long> ids = new ArrayList<>();
        // Twenty-three trips are more than the 20 rows the list first holds, so reaching the end
        // must load the other 3.
        for (int i = 0; i < 23; i++) ids.add(finishedTrip());
        MainActivity main = openMain();
        drawer(main, R.id.navYourTrips);
        RecyclerView list = list(page(main, PreviousTripsHistory.class), 20);
        PreviousTripsAdapter adapter = (PreviousTripsAdapter) list.getAdapter();
        // Scrolling to row 19, the last of the first page, triggers the next page. The wait ends
        // when all 23 items are in and no progress row remains.
        list.scrollToPosition(19);
        waitUntil(() -> {
            settle(50);
            return adapter.getItemCount() == 23 && !adapter.getShowProgress();
        });
        list.scrollToPosition(0);
        list.scrollToPosition(22);
        settle(500);
        assertEquals(23, adapter.getItemCount());
        // View type 0 at every position shows that no progress row remains among the items.
        for (int i = 0; i < 23; i++) assertEquals(0, adapter.getItemViewType(i));
        assertTrue(adapter.getItems().stream().map(NewTripsHistoryResponse.Datum::getId).collect(Collectors.toList()).containsAll(ids));

        // The last and the first row are each scrolled into view and laid out, then tapped. Each
        // must open its own trip id.
        for (int position : new int[]{22, 0}) {
            list.scrollToPosition(position);
            settle(500);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // The default of 0 fails the match if the started intent carries no id.
            assertEquals((long) adapter.getItems().get(position).getId(), nextIntent().getLongExtra("id", 0));
        }
    }

    @Test
    public void aTripIsReportedFromItsDetails() {
        signInNewUser("Mona");
        long id = finishedTrip();
        HistoryActivity details = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(app(), HistoryActivity.class).putExtra("id", id)).setup().get();
        TextView fare = details.findViewById(R.id.tvRideFare);
        // A filled fare means the details have loaded, so the report button acts on a loaded trip.
        waitUntil(() -> fare.getText().length() > 0);
        details.findViewById(R.id.btnReport).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The report screen is built from the exact intent the details asked for, so it gets the
        // same extras.
        Intent asked = shadowOf(app()).getNextStartedActivity();
        SendReportActivity report = Robolectric.buildActivity(SendReportActivity.class, asked).setup().get();
        EditText title = report.findViewById(R.id.etTitle), message = report.findViewById(R.id.etMessage);

        title.setText("Wrong route");
        report.findViewById(R.id.btnSend).performClick();
        settle(20);
        // With only a title typed, the send stops at the empty message field with a "Required"
        // error and the screen stays open.
        assertEquals("Required", String.valueOf(message.getError()));
        assertTrue(!report.isFinishing());

        message.setText("The driver took a long way round");
        sleepPastThrottle();
        report.findViewById(R.id.btnSend).performClick();
        waitUntil(report::isFinishing);
        // Exactly one ticket exists afterwards, so the first send, which failed validation,
        // created none.
        List<SupportTicket> tickets = HttpRequestUtils.apiTicketsys.getTickets(app().getApiToken(), "en").blockingFirst().body().getTickets();
        assertEquals(1, tickets.size());
        assertEquals("Wrong route", tickets.get(0).getTitle());

        // The report's result is fed back to the details screen as if it had just returned from
        // it.
        shadowOf(details).receiveResult(asked, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        settle(400);
        assertTrue(told(details, "Message sent"));
    }

    @Test
    public void aScheduledTripIsListedAndCancelled() {
        signInNewUser("Mona");
        HttpRequestUtils.backendUncachedService.createTripLater(app().getApiToken(),
                request(1, System.currentTimeMillis() / 1000 + 7200)).blockingFirst();
        MainActivity main = openMain();
        drawer(main, R.id.navYourTrips);
        // The first page is waited for before switching tabs, so the pager has its adapter before
        // setCurrentItem.
        page(main, PreviousTripsHistory.class);
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        NextTripsHistory next = page(main, NextTripsHistory.class);
        RecyclerView list = list(next, 1);
        // In the scheduled list, the view id that shows the payment type in previous trips holds
        // the cancel action.
        TextView cancel = list.getChildAt(0).findViewById(R.id.tv_paid_type);
        assertEquals("Cancel", cancel.getText().toString());

        cancel.performClick();
        settle(20);
        // Cancelling asks for confirmation, and the yes button sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // The row goes at once; the empty state shows when the reloaded list answers.
        View empty = next.requireView().findViewById(R.id.layNoItem);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0 && empty.getVisibility() == View.VISIBLE);
        // The backend's scheduled list is empty too, so the cancel reached it rather than only
        // clearing the row.
        assertEquals(0, HttpRequestUtils.backendUncachedService.getTripLaterHistory(app().getApiToken(), "en")
                .blockingFirst().body().getData().size());
    }
}
