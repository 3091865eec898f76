/*
 * Tests MainActivity's shell for a signed-in user: the navigation drawer's header, its menu
 * entries and the fragments and titles they open, the cancel reasons loaded at start, the
 * become-a-captain link, and the ads in the drawer and on the home panel. freshHomeState empties
 * the home screen's static state before and after each test here, and HomeTest calls it too. Ad
 * rows are only found after layOut gives the list a size.
 */
package com.norsanex.lutfipassenger.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norsanex.lutfipassenger.AppTest;
import com.norsanex.lutfipassenger.R;
import com.norsanex.lutfipassenger.apis.Places;
import com.norsanex.lutfipassenger.controller.activity.MainActivity;
import com.norsanex.lutfipassenger.controller.fragments.CreateTripFragment;
import com.norsanex.lutfipassenger.controller.fragments.FragmentConfirmPickup;
import com.norsanex.lutfipassenger.controller.fragments.HomeFragment;
import com.norsanex.lutfipassenger.controller.fragments.SearchFragment;
import com.norsanex.lutfipassenger.controller.fragments.ContactUsFragment;
import com.norsanex.lutfipassenger.controller.fragments.HelpFragment;
import com.norsanex.lutfipassenger.controller.fragments.HistoryFragments;
import com.norsanex.lutfipassenger.controller.fragments.PaymentsFragment;
import com.norsanex.lutfipassenger.controller.fragments.SharingCodeFragment;
import com.norsanex.lutfipassenger.controller.fragments.SupportFragment;
import com.google.android.material.navigation.NavigationView;
import com.oppwa.mobile.connect.service.ConnectService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main shell and ads, from a signed-in user opening MainActivity. */
public class MainShellTest extends AppTest {

    @Before
    @After
    public void freshProcess() {
        // Runs both before and after each test, as both annotations sit on this one method.
        freshHomeState();
    }

    /** A new process starts with the home screen's shared (static) state empty. */
    static void freshHomeState() {
        HomeFragment.mapPlace = null;
        HomeFragment.tripRequest = null;
        HomeFragment.trip = null;
        HomeFragment.lstLocation = null;
        HomeFragment.Companion.setLastUpdateCountryLocation(null);
        FragmentConfirmPickup.instance = null;
        SearchFragment.setInstance(null);
        CreateTripFragment.setInstance(null);
        // The place cache is shared across activities, so it is cleared with the fragment state.
        Places.clearCahcedPlaces();
    }

    private MainActivity openMain() throws Exception {
        // No location is granted or reported here, so the home map's lookup is not awaited.
        signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void drawerShowsTheUserOpensEachScreenAndReasonsAreSaved() throws Exception {
        // the payment screen binds the card provider's service
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ConnectService.class),
                Robolectric.buildService(ConnectService.class).create().get().onBind(null));
        MainActivity main = openMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Sara", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvNameNav)).getText().toString());
        // Reasons load asynchronously after opening; index 1 is the second reason.
        waitUntil(() -> app().getReasons() != null);
        assertEquals("I changed my plans", app().getReasons().getData().get(1).getReason());

        // Each row holds a menu item id, the fragment class it must show and its title string.
        Object[][] items = {{R.id.navYourTrips, HistoryFragments.class, R.string.your_trips},
                {R.id.navPayment, PaymentsFragment.class, R.string.payment_methods},
                {R.id.nav_messages, SupportFragment.class, R.string.messages},
                {R.id.navSharingCode, SharingCodeFragment.class, R.string.share_app},
                {R.id.navHelp, HelpFragment.class, R.string.help},
                {R.id.navContactUs, ContactUsFragment.class, R.string.contact_us}};
        for (Object[] item : items) {
            // performIdentifierAction runs the item's action as a tap would; idle then commits the
            // fragment change.
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(item[1], shown.getClass());
            assertEquals(main.getString((Integer) item[2]), main.getSupportActionBar().getTitle());
            // The tapped item must be left checked in the menu.
            assertTrue(nav.getMenu().findItem((Integer) item[0]).isChecked());
        }

        // The queue is cleared so the next started activity is the one the button opens, a view of
        // a market link.
        shadowOf(app()).clearNextStartedActivities();
        main.findViewById(R.id.btnBecomeAcaptain).performClick();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }

    @Test
    public void drawerAndHomeListTheirAdsAndATapShowsOrOpensTheLink() throws Exception {
        MainActivity main = openMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        RecyclerView side = nav.getHeaderView(0).findViewById(R.id.adView).findViewById(R.id.rvAdds);
        // One ad in the drawer and two on home; homeAds is null until the home panel shows.
        waitUntil(() -> side.getAdapter().getItemCount() == 1 && homeAds(main) != null && homeAds(main).getAdapter().getItemCount() == 2);
        RecyclerView home = homeAds(main);

        // A RecyclerView makes no view holders until laid out, so without this
        // findViewHolderForAdapterPosition returns null.
        layOut(home);
        adImage(home, 0).performClick();
        // The first ad shows its text in a dialog; the second below opens its link with
        // ACTION_VIEW.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals("Ride and save 20% on your next trip", message.getText().toString());

        shadowOf(app()).clearNextStartedActivities();
        adImage(home, 1).performClick();
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://ads.lutfi.invalid/ride", link.getDataString());
    }

    /** The ads of the home panel, once it shows. */
    private static RecyclerView homeAds(MainActivity main) {
        View ads = main.findViewById(R.id.fragments_container).findViewById(R.id.adView);
        // Null when the home panel has no ad view yet, which the wait above relies on.
        return ads == null ? null : ads.findViewById(R.id.rvAdds);
    }

    private static void layOut(View view) {
        // Gives the list a fixed 2000 by 400 pixel size so it can lay out its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2000, 400);
    }

    private static View adImage(RecyclerView list, int position) {
        // The row's first child is the ad image that takes the tap.
        return ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
    }
}
