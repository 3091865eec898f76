package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.HttpRequestUtils;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.utils.TripService;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** J36-J39: messages and tickets, a ticket's conversation, contact us and help. */
public class SupportTest extends AppTest {

    static MainActivity openFromDrawer(int item) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        return main;
    }

    /** The list shown on the inbox's page (0 messages, 1 tickets), once it has rows. */
    private static RecyclerView page(MainActivity main, int position) {
        ViewPager2 pager = main.findViewById(R.id.pager);
        if (pager.getAdapter() == null) return null;
        pager.setCurrentItem(position, false);
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.rc_view);
    }

    private static int rows(MainActivity main, int position) {
        RecyclerView list = page(main, position);
        return list == null ? 0 : list.getChildCount();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    @Test
    public void inboxListsMessagesAndTicketsMarksReadAndAddsPushedMessage() throws Exception {
        long userId = signInNewUser("Mona");
        backend.pushDashboardMessage(userId, "Welcome aboard");
        HttpRequestUtils.apiTicketsys.addContactSupportTicket(app().getApiToken(), 1, "Lost bag", "I left a bag in the car", "en").blockingFirst();
        MainActivity main = openFromDrawer(R.id.nav_messages);

        waitWithClock(() -> rows(main, 0) == 1);
        assertEquals("Welcome aboard", text(page(main, 0), 0, R.id.tv_message));
        page(main, 0).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> HttpRequestUtils.backendUncachedService.getMessageHistory(app().getApiToken(), "en").blockingFirst()
                .body().getMessages().get(0).getSeen_int() == 1);

        waitWithClock(() -> rows(main, 1) == 1);
        assertEquals("Lost bag", text(page(main, 1), 0, R.id.tv_message));

        ServiceController<TripService> service = Robolectric.buildService(TripService.class).create();
        try {
            backend.pushDashboardMessage(userId, "Your trip receipt is ready");
            waitWithClock(() -> rows(main, 0) == 2);
            assertEquals("Your trip receipt is ready", text(page(main, 0), 0, R.id.tv_message));
        } finally {
            service.destroy();
        }
    }
}
