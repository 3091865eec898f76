/*
 * Opens the support screens of a signed-in passenger under Robolectric and checks their lists,
 * their input checks and their live updates. openFromDrawer builds MainActivity, fires a drawer
 * item and keeps the controller in a static field that closeMain tears down after each test. page
 * and rows reach into the inbox's ViewPager2 to find one page's RecyclerView, and text reads a
 * cell by adapter position. Live updates need TripService created and its socket confirmed open
 * through feedOpen before the backend pushes anything. The service is destroyed in finally so its
 * socket does not outlive the test.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.ComplainActivity;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.model.SupportTicket;
import com.norsanex.lutfipassenger.utils.TripService;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Messages and tickets, a ticket's conversation, contact us and help. */
public class SupportTest extends AppTest {

    /**
     * Static because openFromDrawer is static; it holds the last MainActivity controller so
     * closeMain can end that activity's lifecycle.
     */
    private static ActivityController<MainActivity> opened;

    /** The screen a test opened is closed after it, so its static state doesn't leak into later tests. */
    @After
    public void closeMain() {
        // Pause, stop, destroy walks the activity through the same order the system uses when
        // closing it.
        if (opened != null) opened.pause().stop().destroy();
        opened = null;
    }

    static MainActivity openFromDrawer(int item) {
        // Location permissions are granted before setup so MainActivity starts without asking for
        // them.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        opened = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = opened.get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item through the menu's own listener, the same path a
        // tap in the drawer takes.
        nav.getMenu().performIdentifierAction(item, 0);
        waitUntil(() -> true);
        return main;
    }

    /** The list shown on the inbox's page (0 messages, 1 tickets), once it has rows. */
    private static RecyclerView page(MainActivity main, int position) {
        // ViewPager2 hosts its pages in an internal RecyclerView, its first child, which is why
        // getChildAt(0) is cast below.
        ViewPager2 pager = main.findViewById(R.id.pager);
        if (pager.getAdapter() == null) return null;
        // Passing false switches page without an animation, so the page's holder can be looked up
        // straight away.
        pager.setCurrentItem(position, false);
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        // Null while the adapter is unset or the page is not yet bound; callers poll until a list
        // comes back.
        return holder == null ? null : holder.itemView.findViewById(R.id.rc_view);
    }

    private static int rows(MainActivity main, int position) {
        RecyclerView list = page(main, position);
        // getChildCount counts laid-out row views, not adapter items, so it matches the row count
        // only while every row fits; these tests use one or two rows.
        return list == null ? 0 : list.getChildCount();
    }

    private static String text(RecyclerView list, int row, int id) {
        // findViewByPosition takes an adapter position and returns null for a row that is not laid
        // out, which would throw here.
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    /**
     * The service's socket takes frames only once its stream is subscribed, which may come just after the
     * socket opens; a frame the backend sends right at the open could be missed, so the test waits for it.
     */
    private static void feedOpen(long userId) {
        waitUntil(() -> backend.feedOpen("user/" + userId));
    }

    @Test
    public void inboxListsMessagesAndTicketsMarksReadAndAddsPushedMessage() throws Exception {
        // signInNewUser returns the new user's id, used both for the pushed message and for the
        // feed topic "user/<id>".
        long userId = signInNewUser("Mona");
        backend.pushDashboardMessage(userId, "Welcome aboard");
        // The ticket is created directly through the API and blockingFirst waits for it, so it
        // exists before the inbox first loads.
        HttpRequestUtils.apiTicketsys.addContactSupportTicket(app().getApiToken(), 1, "Lost bag", "I left a bag in the car", "en").blockingFirst();
        MainActivity main = openFromDrawer(R.id.nav_messages);

        waitWithClock(() -> rows(main, 0) == 1);
        assertEquals("Welcome aboard", text(page(main, 0), 0, R.id.tv_message));
        // Tapping the message opens its dialog; the backend's seen flag is then polled through the
        // uncached service until it reads 1.
        page(main, 0).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> HttpRequestUtils.backendUncachedService.getMessageHistory(app().getApiToken(), "en").blockingFirst()
                .body().getMessages().get(0).getSeen_int() == 1);

        waitWithClock(() -> rows(main, 1) == 1);
        assertEquals("Lost bag", text(page(main, 1), 0, R.id.tv_message));

        // The service is created only after both lists loaded, so the next message can only come
        // in over its socket, not through the first load.
        ServiceController<TripService> service = Robolectric.buildService(TripService.class).create();
        try {
            feedOpen(userId);
            backend.pushDashboardMessage(userId, "Your trip receipt is ready");
            // Two rows with the new text at position 0 show that a pushed message is added at the
            // top.
            waitWithClock(() -> rows(main, 0) == 2);
            assertEquals("Your trip receipt is ready", text(page(main, 0), 0, R.id.tv_message));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void ticketConversationSendsReplyRefusesEmptyAndShowsSupportAnswerLive() throws Exception {
        long userId = signInNewUser("Omar");
        // The created ticket is taken from the response body; its id is needed later for
        // ticketReply.
        SupportTicket ticket = HttpRequestUtils.apiTicketsys.addContactSupportTicket(app().getApiToken(), 2, "Add a card",
                "Please let me pay by card", "en").blockingFirst().body().getSupportTicket();
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class,
                new Intent(app(), ComplainActivity.class).putExtra("ticket", ticket)).setup().get();
        RecyclerView replies = complain.findViewById(R.id.rc_view);
        EditText message = complain.findViewById(R.id.etMessage);
        assertEquals("Add a card", ((TextView) complain.findViewById(R.id.tvComplainTitle)).getText().toString());
        waitWithClock(() -> replies.getChildCount() == 1);
        // The first row of the conversation is the ticket's own description.
        assertEquals("Please let me pay by card", text(replies, 0, R.id.tvMessage));

        complain.findViewById(R.id.btnSend).performClick();
        // Sending with empty text sets an error on the field, and the wall-clock pause below puts
        // time between the two clicks on Send.
        assertNotNull(message.getError());
        Thread.sleep(350);
        message.setText("Any news?");
        complain.findViewById(R.id.btnSend).performClick();
        waitWithClock(() -> replies.getChildCount() == 2);
        assertEquals("Any news?", text(replies, 1, R.id.tvMessage));

        ServiceController<TripService> service = Robolectric.buildService(TripService.class).create();
        try {
            feedOpen(userId);
            backend.ticketReply(ticket.getId(), "Cards are coming next month");
            // A third row appearing with no click shows the support answer came in over the
            // service's socket.
            waitWithClock(() -> replies.getChildCount() == 3);
            assertEquals("Cards are coming next month", text(replies, 2, R.id.tvMessage));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void contactUsRefusesEmptyFieldsSendsTicketWithTypeAndDialsCallCentre() throws Exception {
        signInNewUser("Hala");
        MainActivity main = openFromDrawer(R.id.navContactUs);
        Spinner types = main.findViewById(R.id.spType);
        // The three types come from the backend; item 1 is the one selected before the successful
        // send.
        waitWithClock(() -> types.getAdapter().getCount() == 3);
        assertEquals("Suggestion", types.getAdapter().getItem(1));
        main.findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer and needs no call permission; the number comes from
        // the screen.
        assertEquals("tel:19000", dial.getDataString());

        EditText title = main.findViewById(R.id.etTitle), body = main.findViewById(R.id.etMessage);
        body.setText("The app is very nice");
        main.findViewById(R.id.btnSend).performClick();
        // With only the body filled, the error lands on the title.
        assertNotNull(title.getError());
        Thread.sleep(600);
        title.setText("Idea");
        body.setText("");
        main.findViewById(R.id.btnSend).performClick();
        // With the title filled and the body empty, the error moves to the body and no ticket
        // reaches the backend.
        assertNotNull(body.getError());
        assertEquals(0, tickets().size());

        Thread.sleep(600);
        types.setSelection(1);
        title.setText("Idea");
        body.setText("Add a dark theme please");
        main.findViewById(R.id.btnSend).performClick();
        waitWithClock(() -> tickets().size() == 1);
        assertEquals("Idea", tickets().get(0).getTitle());
        assertEquals("Add a dark theme please", tickets().get(0).getDescription());

        // Sending closes the screen; the drawer opens it again for another message.
        waitWithClock(() -> main.findViewById(R.id.spType) == null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navContactUs, 0);
        waitWithClock(() -> main.findViewById(R.id.spType) != null);

    }

    private static List<SupportTicket> tickets() {
        // Reads the signed-in user's tickets from the backend, blocking until the first response.
        return HttpRequestUtils.apiTicketsys.getTickets(app().getApiToken(), "en").blockingFirst().body().getTickets();
    }

    @Test
    public void helpListsQuestionsAndExpandsOneAnswerAtATime() {
        signInNewUser("Nour");
        MainActivity main = openFromDrawer(R.id.navHelp);
        RecyclerView faq = main.findViewById(R.id.recycler_faq);
        // The backend serves two questions; each answer starts hidden.
        waitWithClock(() -> faq.getChildCount() == 2);
        assertEquals("How do I request a ride?", text(faq, 0, R.id.tv_q));
        View answer0 = faq.getChildAt(0).findViewById(R.id.tv_ans);
        assertEquals(View.GONE, answer0.getVisibility());

        faq.getChildAt(0).findViewById(R.id.faq_root).performClick();
        waitWithClock(() -> faq.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_ans).getVisibility() == View.VISIBLE);
        assertEquals("Pick your destination, choose a car category and confirm.", text(faq, 0, R.id.tv_ans));
        // Opening the second answer must hide the first, so at most one answer shows.
        faq.getLayoutManager().findViewByPosition(1).findViewById(R.id.faq_root).performClick();
        waitWithClock(() -> faq.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_ans).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, faq.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_ans).getVisibility());
    }
}
